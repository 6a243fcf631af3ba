// Stand-in for the host program's connection paths between servers and appliances.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** A connection from a server to an appliance, as the host's database holds it. */
public class ConnectionPath
{
    private final String applianceName;

    private ConnectionPath(String applianceName)
    {
        this.applianceName = applianceName;
    }

    /** @return the server's connections of that type, possibly none */
    public static ConnectionPath[] getConnectionPaths(int unitId, int type) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query("SELECT a.name FROM connections c JOIN appliances a"
                + " ON a.id = c.appliance_id WHERE c.server_id = ? AND c.type = ? ORDER BY a.id",
                new Object[] {Integer.valueOf(unitId), Integer.valueOf(type)});
        ConnectionPath[] paths = new ConnectionPath[rows.size()];
        for (int i = 0; i < paths.length; i++)
        {
            paths[i] = new ConnectionPath((String) ((Object[]) rows.elementAt(i))[0]);
        }
        return paths;
    }

    /** @return the appliance end of the path: the path itself, which carries it */
    public static ConnectionPath getApplianceInterface(ConnectionPath path)
    {
        return path;
    }

    /** @return the id of the appliance of that name; ExceptionNoValue when there is no such appliance */
    public static int parseSwitchNameForParentID(String name) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Object[] r = HostDatabase.row("SELECT id FROM appliances WHERE name = ?", new Object[] {name});
        return ((Number) r[0]).intValue();
    }

    /** @return the name of the appliance at the end of this path */
    public String getApplianceName()
    {
        return applianceName;
    }
}
