// Stand-in for the host program's connection table access.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** Counts the connections between servers and appliances in the host's database. */
public class InterfacesDb
{
    /** @return the number of the server's connections of that type */
    public static int getNumConnectedTo(int serverId, int type) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query("SELECT COUNT(*) FROM connections WHERE server_id = ? AND type = ?",
                new Object[] {Integer.valueOf(serverId), Integer.valueOf(type)});
        return ((Number) ((Object[]) rows.elementAt(0))[0]).intValue();
    }
}
