/*
 * Binds one authentication method's SNMP objects to appliance storage keys. The constructor
 * derives the licence OID and the enabled and priority keys from two prefixes and registers the
 * latter two. loadValues refreshes the licence before the registered values. The getters read
 * stored values without new requests unless a refresh is asked for.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.nmm.common.model.BooleanToYesNo;
import com.valtarex.avworks.nmm.common.model.DefaultFeatureSupport;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.nmm.common.model.LocalAuthSupport;

/**
 *  The support of one authentication method of the appliance. Under its OID
 *  prefix the appliance holds the licence (.1.0, read-only, 1 = licensed),
 *  the enabled flag (.2.0, 1 = yes, 2 = no) and the priority (.3.0, 1 first).
 *  Further fields of the method are registered with add().
 */
public class AuthFeatureSupport extends DefaultFeatureSupport
    implements LdapSupport, LocalAuthSupport
{
    protected String licensedOid;
    protected String enabledKey;
    protected String priorityKey;
    /**
     * Current only after isLicensed or loadValues has run; false before that.
     */
    protected boolean cachedIsLicensed = false;

    /**
     *  @param appliance the appliance
     *  @param oidPrefix OID prefix of the method's values
     *  @param keyPrefix prefix of the method's storage keys
     */
    public AuthFeatureSupport(Appliance appliance, String oidPrefix, String keyPrefix)
    {
        super(appliance);
        // With LdapFeatureSupport's OID_PREFIX and the key prefix ldap, this gives the licence OID
        // OID_PREFIX.1.0 and the keys ldap.enabled and ldap.priority.
        licensedOid = oidPrefix + ".1.0";
        enabledKey = keyPrefix + ".enabled";
        priorityKey = keyPrefix + ".priority";
        // The enabled flag goes through BooleanToYesNo(1, 2), matching 1 = yes and 2 = no; the
        // priority is stored without conversion.
        add(oidPrefix + ".2.0", enabledKey, enabledKey, new BooleanToYesNo(1, 2));
        add(oidPrefix + ".3.0", priorityKey, priorityKey, null);
    }

    /** Reads the licence, then the method's values. */
    public void loadValues() throws Exception
    {
        // The licence is read first, so getCachedIsLicensed is current before the other values
        // load. A failure here throws before any value is loaded.
        isLicensed(true);
        super.loadValues();
    }

    /** Reads the licence from the appliance. */
    public boolean isLicensed(boolean checkDeviceSupport) throws Exception
    {
        // Always queries the appliance; the flag is not used. Any value other than 1 counts as
        // unlicensed.
        cachedIsLicensed = appliance.getIntSnmpAttribute(licensedOid, appliance.getSnmpHelper()) == 1;
        return cachedIsLicensed;
    }

    public boolean getCachedIsLicensed()
    {
        return cachedIsLicensed;
    }

    public int getPriority(boolean checkDeviceSupport) throws Exception
    {
        if (checkDeviceSupport)
        {
            // With true, the priority is read from the appliance before the stored value is
            // returned; with false, only the stored value is used.
            loadValue(priorityKey);
        }
        return getCachedPriority();
    }

    public int getCachedPriority()
    {
        return appliance.getIntValue(priorityKey).intValue();
    }

    public boolean getIsEnabled()
    {
        // Boolean.TRUE.equals makes a missing or non-Boolean value count as disabled.
        return Boolean.TRUE.equals(appliance.getValue(enabledKey));
    }

    public String getEnabledKey()
    {
        return enabledKey;
    }

    public String getPriorityKey()
    {
        return priorityKey;
    }

    /** Registers a further field of the method. */
    public void addField(String oid, String storageKey)
    {
        // Registered without a converter, so the value is stored as the appliance returns it.
        add(oid, storageKey, storageKey, null);
    }
}
