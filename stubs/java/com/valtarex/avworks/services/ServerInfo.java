// Stand-in for the host program's server record.
package com.valtarex.avworks.services;

/** A server as the host's database holds it. */
public class ServerInfo extends UnitInfo
{
    private final int unitType;

    /**
     * A server record not read from the database; id 0 means a new, unsaved one.
     * Its credential policy defers to the parent appliance's.
     *
     * @param address host name or IP address, empty if not known
     * @param browserUrl URL of its web interface, empty if none
     * @param unitType the host's server kind
     */
    public ServerInfo(int id, String name, String address, String browserUrl, int unitType)
    {
        this(id, name, address, browserUrl, unitType, new CredPolicy(true, 1));
    }

    ServerInfo(int id, String name, String address, String browserUrl, int unitType, CredPolicy policy)
    {
        super(id, name, address, browserUrl, policy);
        this.unitType = unitType;
    }

    /** @return the host's server kind */
    public int getUnitType()
    {
        return unitType;
    }
}
