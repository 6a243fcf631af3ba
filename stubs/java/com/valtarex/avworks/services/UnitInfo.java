// Stand-in for the host program's unit record: what its database holds for an appliance or a server.
package com.valtarex.avworks.services;

/** A unit (appliance or server) as the host's database holds it. */
public class UnitInfo
{
    /** How cached login credentials are used for a unit. */
    public static class CredPolicy
    {
        private final boolean useCache;
        private final int cacheMode;

        public CredPolicy(boolean useCache, int cacheMode)
        {
            this.useCache = useCache;
            this.cacheMode = cacheMode;
        }

        /** @return whether to use and keep cached credentials */
        public boolean getUseCache()
        {
            return useCache;
        }

        /** @return 1 = defer to the parent appliance's policy, 0 = this policy */
        public int getCacheMode()
        {
            return cacheMode;
        }
    }

    private final int id;
    private final String name;
    private final String address;
    private final String browserUrl;
    private final CredPolicy policy;

    UnitInfo(int id, String name, String address, String browserUrl, CredPolicy policy)
    {
        this.id = id;
        this.name = name;
        this.address = address;
        this.browserUrl = browserUrl;
        this.policy = policy;
    }

    /** @return the unit id; 0 for a record not yet saved */
    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /** @return the host name or IP address */
    public String getAddress()
    {
        return address;
    }

    /** @return the URL of the unit's web interface, empty if none */
    public String getBrowserURL()
    {
        return browserUrl;
    }

    public CredPolicy getPolicy()
    {
        return policy;
    }
}
