/*
 * Maps the LDAP method's eighteen options to consecutive OIDs. The constructor registers each
 * FIELD_KEYS entry with the OID that fieldOid gives its index. registerMibVars gives the
 * SnmpHelper the same OIDs with the syntax from FIELD_SYNTAX. Both loops walk the two arrays by
 * the same index, so an option added to one array must go at the same position in the other.
 */
package com.valtarex.avworks.nmm.common;


/**
 *  The appliance's LDAP authentication method: the licence, enabled flag and
 *  priority of AuthFeatureSupport, and the LDAP options, one object each from
 *  OID_PREFIX.4.0 on, in the order of FIELD_KEYS.
 */
public class LdapFeatureSupport extends AuthFeatureSupport
{
    public static final String OID_PREFIX = "1.3.6.1.4.1.99999.6";
    /**
     * Equal to the keys AuthFeatureSupport derives from the ldap key prefix.
     */
    public static final String ENABLED = "ldap.enabled";
    public static final String PRIORITY = "ldap.priority";
    // server: address (text), port, mode (1 LDAP, 2 LDAPS)
    public static final String PRIMARY_ADDRESS = "ldap.primaryAddress";
    public static final String PRIMARY_PORT = "ldap.primaryPort";
    public static final String PRIMARY_MODE = "ldap.primaryMode";
    public static final String SECONDARY_ADDRESS = "ldap.secondaryAddress";
    public static final String SECONDARY_PORT = "ldap.secondaryPort";
    public static final String SECONDARY_MODE = "ldap.secondaryMode";
    // search
    public static final String SEARCH_DN = "ldap.searchDn";
    public static final String SEARCH_PASSWORD = "ldap.searchPassword";
    public static final String SEARCH_BASE = "ldap.searchBase";
    public static final String UID_MASK = "ldap.uidMask";
    // query: modes (1 basic, 2 attribute, 3 group) and their values
    public static final String APPLIANCE_QUERY_MODE = "ldap.applianceQueryMode";
    public static final String SERVER_QUERY_MODE = "ldap.serverQueryMode";
    public static final String GROUP_CONTAINER = "ldap.groupContainer";
    public static final String GROUP_MASK = "ldap.groupMask";
    public static final String TARGET_MASK = "ldap.targetMask";
    public static final String ACCESS_CONTROL = "ldap.accessControl";
    // options (1 yes, 2 no)
    public static final String AUTH_ONLY = "ldap.authOnly";
    public static final String SCHEMA_EXTENSION = "ldap.schemaExtension";

    /** Storage keys of the options; the i-th is at OID_PREFIX.(i+4).0. */
    static final String[] FIELD_KEYS =
    {
        PRIMARY_ADDRESS, PRIMARY_PORT, PRIMARY_MODE, SECONDARY_ADDRESS, SECONDARY_PORT, SECONDARY_MODE,
        SEARCH_DN, SEARCH_PASSWORD, SEARCH_BASE, UID_MASK,
        APPLIANCE_QUERY_MODE, SERVER_QUERY_MODE, GROUP_CONTAINER, GROUP_MASK, TARGET_MASK, ACCESS_CONTROL,
        AUTH_ONLY, SCHEMA_EXTENSION,
    };

    /** SNMP syntax of the options: 4 OCTET STRING, 2 INTEGER. */
    static final int[] FIELD_SYNTAX =
    {
        4, 2, 2, 4, 2, 2,
        4, 4, 4, 4,
        2, 2, 4, 4, 4, 4,
        2, 2,
    };

    public LdapFeatureSupport(Appliance appliance)
    {
        // Passing ldap as the key prefix makes the inherited enabled and priority keys equal
        // ENABLED and PRIORITY.
        super(appliance, OID_PREFIX, "ldap");
        // Options are registered without a converter, so the modes and the yes/no options stay the
        // integers 1 or 2.
        for (int i = 0; i < FIELD_KEYS.length; i++)
        {
            addField(fieldOid(i), FIELD_KEYS[i]);
        }
    }

    static String fieldOid(int i)
    {
        // Index 0, PRIMARY_ADDRESS, maps to OID_PREFIX.4.0 and index 17, SCHEMA_EXTENSION, to
        // OID_PREFIX.21.0, since .1 to .3 hold the licence, enabled flag and priority.
        return OID_PREFIX + "." + (i + 4) + ".0";
    }

    /** Registers the LDAP objects with the appliance's SnmpHelper. */
    static void registerMibVars(SnmpHelper helper)
    {
        // The licence, enabled and priority objects are INTEGER scalars, as for the local method
        // in ApplianceSnmpHelper.
        helper.mvPut(OID_PREFIX + ".1.0", 2, false, true);
        helper.mvPut(OID_PREFIX + ".2.0", 2, false, true);
        helper.mvPut(OID_PREFIX + ".3.0", 2, false, true);
        for (int i = 0; i < FIELD_KEYS.length; i++)
        {
            // FIELD_SYNTAX must be at least as long as FIELD_KEYS; a shorter array throws
            // ArrayIndexOutOfBoundsException here.
            helper.mvPut(fieldOid(i), FIELD_SYNTAX[i], false, true);
        }
    }
}
