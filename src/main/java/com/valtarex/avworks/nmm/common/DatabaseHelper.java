package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.avworks.services.AVWorksEventBroadcaster;
import com.valtarex.avworks.services.DatabaseSession;
import com.valtarex.avworks.services.InterfacesDb;
import com.valtarex.avworks.services.ServerInfo;
import com.valtarex.avworks.services.ServerPropertiesDb;
import com.valtarex.avworks.services.ServersDb;
import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.ArrayList;

/**
 * helper routines for accessing some data in the database
 */
public class DatabaseHelper
{

    /**
     * return true if the server is okay to delete
     * 
     * @param nServerId
     * @return true if the server is okay to delete
     * @throws ExceptionRequestFailed
     */
    public static boolean isServerDeleteOk(int nServerId) throws ExceptionRequestFailed
    {
        // if the server has more than one connection then
        // it's not ok to delete the server
        int numCon = InterfacesDb.getNumConnectedTo(nServerId, 1);
        if (numCon > 1)
        {
            return false;
        }

        if (AVWorksBranding.getBoolean(xorChars(""), false))
        {
            // if the server has a value for the property or a
            // browser url then it's not ok to delete the server.
            String propertyValue = ServerPropertiesDb.getStringValue(nServerId, xorChars(""), null);
            if (propertyValue != null)
            {
                if (propertyValue.length() > 0)
                {
                    return false;
                }
            }

            String browserValue = ServersDb.getBrowserUrl(nServerId);
            if (browserValue != null)
            {
                if (browserValue.length() > 0)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Helper routine to delete a single server. Returns true if it deleted the server
     * 
     * @param nServerId
     * @return true if server was deleted
     * @throws ExceptionRequestFailed
     */
    public static boolean deleteServer(int nServerId) throws ExceptionRequestFailed
    {
        boolean bRet;

        bRet = isServerDeleteOk(nServerId);
        if (bRet)
        {
            // actually delete the server
            int idArray[] =
            {nServerId};

            ServersDb.delete(idArray);
        }

        return bRet;
    }

    /**
     * helper routine to delete multiple servers. Returns true if any servers were deleted
     * 
     * @param nServerIds
     * @return true if any servers were successfully deleted
     * @throws ExceptionRequestFailed
     * @throws ExceptionNoValue
     */
    public static boolean deleteServers(int nServerIds[]) throws ExceptionRequestFailed,
            ExceptionNoValue
    {
        int validCount = 0;
        int validIds[] = new int[nServerIds.length];
        ArrayList<ServerInfo> serverInfoList = new ArrayList<ServerInfo>(nServerIds.length);

        // strip the list down to include only valid servers to delete

        for (int i = 0; i < nServerIds.length; i++)
        {
            if (isServerDeleteOk(nServerIds[i]))
            {
                serverInfoList.add(ServersDb.getServerInfo(nServerIds[i]));
                validIds[validCount] = nServerIds[i];
                validCount++;
            }
        }

        // none to delete

        if (validCount == 0)
        {
            return false;
        }

        // resize to the number of entries that will be deleted

        if (validCount < nServerIds.length)
        {
            nServerIds = new int[validCount];
            System.arraycopy(validIds, 0, nServerIds, 0, validCount);
        }

        // actually delete the servers

        ServersDb.delete(nServerIds);

        ServerInfo serverInfo[] = serverInfoList.toArray(new ServerInfo[0]);
        AVWorksEventBroadcaster.appendDeletedServers(serverInfo);
        return true;
    }

    /**
     * creates a serverInfo object with the correct attributes to be persisted: a new one if no
     * server with that name exists or the existing server already has connections of the given
     * type, else the existing server
     * 
     * @param serverName
     * @param connectionType
     * @param nmmIp
     * @param nmmPort
     * @param unitType
     * @return a serverInfo object
     * @throws ExceptionRequestFailed
     */
    public static ServerInfo createServerInfoConnRules(String serverName, int connectionType,
            String nmmIp, int nmmPort, int unitType) throws ExceptionRequestFailed
    {
        ServerInfo serverInfo = null;

        Trace.logInfo(xorChars(""), xorChars("")
                + serverName + "" + connectionType + "" + nmmIp
                + "");

        /* check if an existing server exists by name. */
        try
        {
            // select the server based on name
            String sQuery = xorChars("")
                    + SqlCmd.quote(serverName.toUpperCase()) + "";
            ServerInfo serverInfoArray[] = ServersDb.getServerList(sQuery);

            boolean bFound = false;
            for (int i = 0; i < serverInfoArray.length; i++)
            {
                if (!serverInfoArray[i].getName().equalsIgnoreCase(serverName))
                {
                	continue;
                }
                bFound = true;
                serverInfo = serverInfoArray[i];
                break;
            }

            if (!bFound)
            {
                // no servers with that name exist
                serverInfo = null;
            }
        }
        catch (ExceptionNoValue e)
        {
            serverInfo = null;
        }

        // no server with that name exists

        if (serverInfo == null)
        {
            /* create a new server */
            Trace.logInfo(xorChars(""),
                    xorChars(""));
            return new ServerInfo(0, serverName, "", "", unitType);
        }

        // check if an existing appliance is connected to the server

        int count = getServerConnectionCountByNmm(serverInfo.getID(), connectionType);
        if (count > 0)
        {
            Trace.logInfo(xorChars(""),
                    xorChars("") + nmmIp);

            return new ServerInfo(0, serverName, "",
                    "", unitType);
        }

        // the server exists but no appliance is connected to it
        Trace.logInfo(xorChars(""),
                xorChars("") + nmmIp);

        return serverInfo;
    }

    /**
     * gets the number of connections of the given type to the server
     * 
     * @param id
     * @param connectionType
     * @return the number connections of type
     * @throws ExceptionRequestFailed
     */
    public static int getServerConnectionCountByNmm(int id, int connectionType)
            throws ExceptionRequestFailed
    {
        int count = 0;

        Trace.logInfo(xorChars(""),
                xorChars("") + id + "");

        // do the query!

        StringBuffer query = new StringBuffer();

        query.append(xorChars("") +
                xorChars("") + Integer.toString(id) +
                xorChars("") + Integer.toString(1) +
                xorChars("") +
                xorChars("") + Integer.toString(connectionType));
        Trace.logInfo(xorChars(""), xorChars("")
                + query.toString() + "");

        // okay, execute the query
        int qid = DatabaseSession.executeQuery(query.toString());
        DBaseRequestQueryResults results;
        try
        {
            results = DatabaseSession.getQueryResults(qid, 100);
        }
        finally
        {
            DatabaseSession.closeQuery(qid);
        }

        if (results.getRowCount() == 1)
        {
            results.nextRow();
            count = results.getInt(1);
            Trace.logInfo(xorChars(""),
                    xorChars("") + count + "");
            return count;
        }

        // unexpected number of rows
        Trace
                .logError(xorChars(""),
                        xorChars("") + results.getRowCount());
        throw new ExceptionRequestFailed();
    }

    private static String xorChars(String s) {
    	char[]   chars  = s.toCharArray();
		for (int i=0, len = chars.length; i<len; i++) {
			char c = chars[i];
			switch (i % 5) {
	        	case  0: c ^= 0x34; break;
	        	case  1: c ^= 0x2d; break;
	        	case  2: c ^= 0x7a; break;
	        	case  3: c ^= 0x23; break;
	        	case  4: c ^= 0x66; break;
			}
			chars[i] = c;
		}
        return new String(chars);
    }
}
