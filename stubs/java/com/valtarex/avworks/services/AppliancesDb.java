// Stand-in for the host program's appliance table access.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

/** Reads and deletes appliances in the host's database. */
public class AppliancesDb
{
    /** @return the appliance's record; ExceptionNoValue when there is no such appliance */
    public static ApplianceInfo getApplianceInfo(int id) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Object[] r = HostDatabase.row(
                "SELECT name, address, browser_url, unit_type, use_cache, cache_mode FROM appliances WHERE id = ?",
                new Object[] {Integer.valueOf(id)});
        return new ApplianceInfo(id, (String) r[0], (String) r[1], (String) r[2], (String) r[3],
                HostDatabase.policy(r[4], r[5]));
    }

    /**
     * Deletes an appliance (with its connections and properties), then broadcasts
     * event 6 (appliances deleted) with its record in a <code>UnitInfo[]</code>.
     * @throws ExceptionNoValue when there is no such appliance
     */
    public static void delete(int id) throws ExceptionRequestFailed, ExceptionNoValue
    {
        ApplianceInfo info = getApplianceInfo(id);
        HostDatabase.update("DELETE FROM appliances WHERE id = ?", new Object[] {Integer.valueOf(id)});
        AVWorksEventBroadcaster.broadcast(new UnitInfo[] {info}, AVWorksEventBroadcaster.APPLIANCES_DELETED);
    }
}
