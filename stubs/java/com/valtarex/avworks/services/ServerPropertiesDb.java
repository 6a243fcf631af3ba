// Stand-in for the host program's server property table access.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** Reads servers' key/value properties in the host's database. */
public class ServerPropertiesDb
{
    /** @return the server's property of that key, or dflt when it has none */
    public static String getStringValue(int serverId, String key, String dflt) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query("SELECT prop_value FROM server_properties WHERE id = ? AND prop_key = ?",
                new Object[] {Integer.valueOf(serverId), key});
        return rows.isEmpty() ? dflt : (String) ((Object[]) rows.elementAt(0))[0];
    }
}
