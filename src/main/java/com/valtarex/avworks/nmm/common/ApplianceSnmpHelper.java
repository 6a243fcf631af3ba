/*
 * Builds the table of MIB variables the appliance classes use. Each mvPut registers an OID with
 * its SNMP syntax (2 INTEGER, 4 OCTET STRING, as LdapFeatureSupport documents) and two flags.
 * Scalars ending in .0 pass true as the last flag and table columns pass false. The LDAP objects
 * are added last by LdapFeatureSupport.registerMibVars.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  The SnmpHelper of the appliance: registers the MIB variables the appliance
 *  classes read and write. Names are dotted OIDs; table columns are registered
 *  without an instance and read or written with one (".n").
 */
public class ApplianceSnmpHelper extends SnmpHelper
{
    /** The appliance's enterprise MIB. */
    public static final String BASE = "1.3.6.1.4.1.99999";
    public static final String MIB_MAJOR_VERSION = BASE + ".1.1.0";
    public static final String MIB_MINOR_VERSION = BASE + ".1.2.0";
    public static final String APPLIANCE_NAME = BASE + ".1.3.0";
    public static final String REBOOT_REQUIRED = BASE + ".1.4.0";
    // users table columns
    public static final String USER_NAME = BASE + ".2.1.1.2";
    /**
     * A column is read with its row instance appended, for example USER_PASSWORD + ".3" for row 3.
     */
    public static final String USER_PASSWORD = BASE + ".2.1.1.3";
    public static final String USER_LEVEL = BASE + ".2.1.1.4";
    public static final String USER_LOCK_STATUS = BASE + ".2.1.1.5";
    public static final String USER_PORT_ACCESS = BASE + ".2.1.1.6";
    public static final String USER_ROW_STATUS = BASE + ".2.1.1.7";
    // ports table column
    public static final String PORT_NAME = BASE + ".3.1.1.2";
    public static final String LOCKOUT_DURATION = BASE + ".5.1.0";
    /**
     * The local method's prefix, laid out as AuthFeatureSupport expects: licence at .1.0, enabled
     * at .2.0 and priority at .3.0.
     */
    public static final String LOCAL_AUTH = BASE + ".7";

    public ApplianceSnmpHelper()
    {
        mvPut(MIB_MAJOR_VERSION, 2, false, true);
        mvPut(MIB_MINOR_VERSION, 2, false, true);
        mvPut(APPLIANCE_NAME, 4, false, true);
        mvPut(REBOOT_REQUIRED, 2, false, true);
        mvPut(USER_NAME, 4, false, false);
        mvPut(USER_PASSWORD, 4, false, false);
        mvPut(USER_LEVEL, 2, false, false);
        mvPut(USER_LOCK_STATUS, 2, false, false);
        mvPut(USER_PORT_ACCESS, 4, false, false);
        mvPut(USER_ROW_STATUS, 2, false, false);
        mvPut(PORT_NAME, 4, false, false);
        mvPut(LOCKOUT_DURATION, 2, false, true);
        // Registers the local method's licence, enabled and priority objects as INTEGER scalars
        // under LOCAL_AUTH.
        mvPut(LOCAL_AUTH + ".1.0", 2, false, true);
        mvPut(LOCAL_AUTH + ".2.0", 2, false, true);
        mvPut(LOCAL_AUTH + ".3.0", 2, false, true);
        // Called from the constructor, so every helper also holds the LDAP objects that
        // LdapFeatureSupport reads and writes.
        LdapFeatureSupport.registerMibVars(this);
    }
}
