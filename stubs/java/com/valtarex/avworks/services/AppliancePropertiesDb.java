// Stand-in for the host program's appliance property table access.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** Reads appliances' key/value properties in the host's database. */
public class AppliancePropertiesDb
{
    /** @return the appliance's property of that key ("true" is true), or dflt when it has none */
    public static boolean getBooleanValue(int applianceId, String key, boolean dflt) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query(
                "SELECT prop_value FROM appliance_properties WHERE id = ? AND prop_key = ?",
                new Object[] {Integer.valueOf(applianceId), key});
        return rows.isEmpty() ? dflt : Boolean.valueOf((String) ((Object[]) rows.elementAt(0))[0]).booleanValue();
    }
}
