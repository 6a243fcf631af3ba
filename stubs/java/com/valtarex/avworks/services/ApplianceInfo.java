// Stand-in for the host program's appliance record.
package com.valtarex.avworks.services;

/** An appliance as the host's database holds it. */
public class ApplianceInfo extends UnitInfo
{
    private final String unitType;

    ApplianceInfo(int id, String name, String address, String browserUrl, String unitType, CredPolicy policy)
    {
        super(id, name, address, browserUrl, policy);
        this.unitType = unitType;
    }

    /** @return the unit type, as the NMM names it (the host passes it to the NMM's actions) */
    public String getUnitType()
    {
        return unitType;
    }
}
