// Stand-in for the host program's unit lookups (appliances and servers by id).
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

/**
 * Looks units up by id: the appliance of that id whose unit type is the given
 * one, else the server of that id (appliances and servers share one id space).
 */
public class UnitsDb
{
    /** @return the unit's name; ExceptionNoValue when there is no such unit */
    public static String getUnitName(int id, String appType) throws ExceptionRequestFailed, ExceptionNoValue
    {
        return (String) getUnit(id, appType)[1];
    }

    /**
     * @return the unit's row {kind (0 appliance, 1 server), name, address, browser_url}
     * @throws ExceptionNoValue when there is no such unit
     */
    static Object[] getUnit(int id, String appType) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Integer key = Integer.valueOf(id);
        return HostDatabase.row(
                "SELECT 0, name, address, browser_url FROM appliances WHERE id = ? AND unit_type = ?"
                + " UNION ALL SELECT 1, name, address, browser_url FROM servers WHERE id = ? ORDER BY 1",
                new Object[] {key, appType, key});
    }
}
