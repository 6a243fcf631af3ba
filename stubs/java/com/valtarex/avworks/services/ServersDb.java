// Stand-in for the host program's server table access.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** Reads and deletes servers in the host's database. */
public class ServersDb
{
    private static final String SELECT =
            "SELECT id, name, address, browser_url, unit_type, use_cache, cache_mode FROM servers ";

    /** @return the server's record; ExceptionNoValue when there is no such server */
    public static ServerInfo getServerInfo(int id) throws ExceptionRequestFailed, ExceptionNoValue
    {
        return toInfo(HostDatabase.row(SELECT + "WHERE id = ?", new Object[] {Integer.valueOf(id)}));
    }

    /**
     * Lists the servers a WHERE clause (with its keyword, run as given) selects.
     * @throws ExceptionNoValue when no server matches
     * @throws ExceptionRequestFailed when the SQL fails
     */
    public static ServerInfo[] getServerList(String sqlWhere) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Vector rows = HostDatabase.query(SELECT + sqlWhere, null);
        if (rows.isEmpty())
        {
            throw new ExceptionNoValue();
        }
        ServerInfo[] list = new ServerInfo[rows.size()];
        for (int i = 0; i < list.length; i++)
        {
            list[i] = toInfo((Object[]) rows.elementAt(i));
        }
        return list;
    }

    /** @return the server's browser URL, empty if it has none, null if there is no such server */
    public static String getBrowserUrl(int id) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query("SELECT browser_url FROM servers WHERE id = ?",
                new Object[] {Integer.valueOf(id)});
        return rows.isEmpty() ? null : (String) ((Object[]) rows.elementAt(0))[0];
    }

    /** Deletes servers, with their connections and properties. */
    public static void delete(int[] ids) throws ExceptionRequestFailed
    {
        for (int i = 0; i < ids.length; i++)
        {
            HostDatabase.update("DELETE FROM servers WHERE id = ?", new Object[] {Integer.valueOf(ids[i])});
        }
    }

    private static ServerInfo toInfo(Object[] r)
    {
        return new ServerInfo(((Number) r[0]).intValue(), (String) r[1], (String) r[2], (String) r[3],
                ((Number) r[4]).intValue(), HostDatabase.policy(r[5], r[6]));
    }
}
