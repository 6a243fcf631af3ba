/*
 * Reads and writes the appliance's users, ports, lockout duration, versions and authentication
 * settings as SNMP values through the ASMP connection. Tables are read with GETNEXT walks in
 * walkTable, and each row instance is parsed from the returned OID. Users are written one column
 * set at a time against the row ".userId". Loading ports is a precondition for linking users to
 * ports, so loadUserTable loads them first when none are cached. The LDAP, local authentication
 * and SNMP feature objects are built on first request and then reused.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.nmm.common.model.AuthSupport;
import com.valtarex.avworks.nmm.common.model.DefaultFeatureSupport;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.nmm.common.model.SnmpSupport;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.util.ResourceManager;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  The managed appliance: its users, ports, lockout and authentication methods,
 *  read and written over SNMP carried by the ASMP session.
 */
public class SnmpAppliance extends Appliance
{
    /**
     * The labels of the access levels come from this resource bundle.
     */
    static ResourceManager resources = ResourceManager.getManager("com.valtarex.avworks.nmm.common.nmm");

    /** Access levels as the appliance numbers them; a new user starts at the first, user. */
    protected static final UserAccessLevel[] accessLevels =
    {
        new UserAccessLevel(30, 30, resources.getString("level.user")),
        new UserAccessLevel(10, 10, resources.getString("level.administrator")),
        new UserAccessLevel(20, 20, resources.getString("level.applianceAdministrator")),
    };

    /**
     * Every SNMP read and write goes through this one helper.
     */
    protected ApplianceSnmpHelper snmpHelper = new ApplianceSnmpHelper();
    /**
     * Filled by loadPortTable; loadUserTable matches users' port lists against it, so it must be
     * loaded first.
     */
    protected Port[] ports;
    protected LdapSupport ldapSupport;
    protected AuthSupport localAuthSupport;
    protected SnmpSupport snmpSupport;

    /**
     *  The SNMP agent's own values: the appliance name.
     */
    static class SnmpAgentSupport extends DefaultFeatureSupport implements SnmpSupport
    {
        SnmpAgentSupport(Appliance appliance)
        {
            super(appliance);
            // The only value this feature exposes is the appliance name, with one resource key
            // serving as both of the two key arguments.
            add(ApplianceSnmpHelper.APPLIANCE_NAME, "snmp.name", "snmp.name", null);
        }
    }

    public SnmpAppliance(AsmpConnection conn)
    {
        super(conn);
    }

    public SnmpHelper getSnmpHelper()
    {
        return snmpHelper;
    }

    public UserAccessLevel[] getAccessLevelArray()
    {
        return accessLevels;
    }

    public String getApplianceAdministratorLabel()
    {
        // Looks up level 20, the third entry in accessLevels, and returns its label.
        return getUserAccessLevel(20).getLabel();
    }

    public Integer getMibMajorVersion()
    {
        return readVersion(ApplianceSnmpHelper.MIB_MAJOR_VERSION);
    }

    public Integer getMibMinorVersion()
    {
        return readVersion(ApplianceSnmpHelper.MIB_MINOR_VERSION);
    }

    // the version part, or 0 if it could not be read
    private Integer readVersion(String oid)
    {
        try
        {
            // Both version getters share this read, so a missing OID or a failed request reports
            // version 0 rather than throwing.
            return new Integer(getIntSnmpAttribute(oid, snmpHelper));
        }
        catch (Exception e)
        {
            return new Integer(0);
        }
    }

    public int mapToApplicationAccessLevel(int accessLevel)
    {
        // The appliance's level numbers are used as they are, with no mapping.
        return accessLevel;
    }

    public UserAccessLevel getUserAccessLevel(int level)
    {
        // This is a linear search by appliance value; an unknown value such as 40 falls through to
        // accessLevels[0], the user level, so loading never fails on an unexpected level.
        for (int i = 0; i < accessLevels.length; i++)
        {
            if (accessLevels[i].getApplianceValue() == level)
            {
                return accessLevels[i];
            }
        }
        return accessLevels[0];
    }

    /**
     *  Reads a table by walking its columns with GETNEXT.
     *  @return one SnmpValueObject[] per row, in column order
     */
    protected Vector walkTable(String[] columns) throws Exception
    {
        // Each element is one row: an SnmpValueObject[] holding one value per requested column.
        Vector rows = new Vector();
        // The working names start as the column OIDs and, after each step, become the OIDs just
        // returned, which moves every column forward by one row.
        Object[] names = columns.clone();
        while (true)
        {
            // One GETNEXT asks for the next instance of every column at once.
            SnmpValueObject[] row = snmpHelper.getNextMibValues(connection, names);
            // The walk ends when a short answer comes back or when the first column has passed its
            // own subtree; the prefix check includes the trailing dot, so column "1.2.3" does not
            // match an OID under "1.2.30". An empty table therefore yields an empty vector.
            if (row.length != columns.length
                    || !row[0].getVarBind().getName().startsWith("." + columns[0] + "."))
            {
                return rows;
            }
            // Rows are kept in the order the agent returns them.
            rows.addElement(row);
            // Every column advances from the instance it has just returned, so the columns stay
            // together as long as the agent answers each one in the same row.
            for (int i = 0; i < row.length; i++)
            {
                names[i] = row[i].getVarBind().getName();
            }
        }
    }

    // the row instance (".n") of a value read from a table column
    private static String instanceOf(SnmpValueObject value, String column)
    {
        // Returned names start with a dot, so skipping column.length()+1 characters leaves ".n";
        // for column "1.2.3" and name ".1.2.3.7", substring(6) is ".7".
        return value.getVarBind().getName().substring(column.length() + 1);
    }

    public Port[] loadPortTable() throws Exception
    {
        // The port table has one column, the name, so every row holds one value.
        Vector rows = walkTable(new String[] {ApplianceSnmpHelper.PORT_NAME});
        Port[] table = new Port[rows.size()];
        for (int i = 0; i < table.length; i++)
        {
            SnmpValueObject[] row = (SnmpValueObject[]) rows.elementAt(i);
            String instance = instanceOf(row[0], ApplianceSnmpHelper.PORT_NAME);
            // Dropping the leading dot leaves the index: ".7" becomes port 7, named by the value's
            // text.
            table[i] = new Port(Integer.parseInt(instance.substring(1)), row[0].toString());
        }
        // The cache is replaced on every load, so later user loads match against these ports.
        ports = table;
        return table;
    }

    public User[] loadUserTable() throws Exception
    {
        // Ports are loaded only when none are cached, so a cached table may be older than the user
        // data.
        if (ports == null)
        {
            loadPortTable();
        }
        // The column order fixes the row layout: 0 name, 1 password, 2 level, 3 lock status, 4
        // port access.
        Vector rows = walkTable(new String[] {ApplianceSnmpHelper.USER_NAME, ApplianceSnmpHelper.USER_PASSWORD,
                ApplianceSnmpHelper.USER_LEVEL, ApplianceSnmpHelper.USER_LOCK_STATUS,
                ApplianceSnmpHelper.USER_PORT_ACCESS});
        User[] users = new User[rows.size()];
        for (int i = 0; i < users.length; i++)
        {
            SnmpValueObject[] row = (SnmpValueObject[]) rows.elementAt(i);
            String instance = instanceOf(row[0], ApplianceSnmpHelper.USER_NAME);
            // The user id comes from the row instance, so ".12" gives id 12; the fourth argument
            // is true only when the lock status column reads 2.
            users[i] = new User(new Integer(instance.substring(1)), row[0].toString(), row[1].toString(),
                    row[3].getInteger().intValue() == 2, getUserAccessLevel(row[2].getInteger().intValue()));
            // The port access column is a comma-separated list of port indexes, for example "2,
            // 5".
            StringTokenizer access = new StringTokenizer(row[4].toString(), ",");
            while (access.hasMoreTokens())
            {
                // Whitespace around each index is trimmed; a token that is not a number throws
                // NumberFormatException, which ends the whole load.
                int index = Integer.parseInt(access.nextToken().trim());
                // An index with no matching cached port is skipped without an error.
                for (int p = 0; p < ports.length; p++)
                {
                    if (ports[p].getIndex() == index)
                    {
                        users[i].addPort(ports[p]);
                    }
                }
            }
        }
        return users;
    }

    public int getSecurityLockoutDuration() throws Exception
    {
        // An SNMP failure propagates; isSecurityLockoutSupported depends on that.
        return getIntSnmpAttribute(ApplianceSnmpHelper.LOCKOUT_DURATION, snmpHelper);
    }

    public void setSecurityLockoutDuration(int duration) throws Exception
    {
        // The duration is written as a scalar, with no instance suffix.
        snmpHelper.setMibValues(connection, new Object[] {ApplianceSnmpHelper.LOCKOUT_DURATION},
                new Object[] {new Integer(duration)});
    }

    /** Lockout is supported where the appliance holds the lockout duration. */
    public boolean isSecurityLockoutSupported()
    {
        try
        {
            // Any exception during this read, whatever its cause, is taken to mean that lockout is
            // not supported.
            getSecurityLockoutDuration();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void unlockUser(String username) throws Exception
    {
        // The user table is read again so that the name is matched against what the appliance
        // holds now.
        User[] users = loadUserTable();
        for (int i = 0; i < users.length; i++)
        {
            // Every row with this name gets lock status 1, not only the first match.
            if (users[i].getName().equals(username))
            {
                setUserValues(users[i], new Object[] {ApplianceSnmpHelper.USER_LOCK_STATUS},
                        new Object[] {new Integer(1)});
            }
        }
    }

    public User newUser() throws ExceptionConstructorFailed
    {
        return new User(this);
    }

    // sets columns of the user's row
    private void setUserValues(User user, Object[] columns, Object[] values) throws Exception
    {
        // The columns are written with the suffix ".userId", so they all apply to that one user's
        // row.
        snmpHelper.setMibValues(connection, columns, values, "." + user.getUserId());
    }

    public void deleteUser(User user) throws Exception
    {
        // This writes value 6 to the row status column of the user's row and no other column.
        setUserValues(user, new Object[] {ApplianceSnmpHelper.USER_ROW_STATUS}, new Object[] {new Integer(6)});
    }

    /** Adds the user in a new row after the last one. */
    public void addUser(User user) throws Exception
    {
        User[] users = loadUserTable();
        // Starts at 0, so with no users the new user gets id 1; with ids 1, 3 and 4 it gets 5.
        int last = 0;
        for (int i = 0; i < users.length; i++)
        {
            last = Math.max(last, users[i].getUserId().intValue());
        }
        // The id is stored on the user object, so later writes for this user go to the same row.
        user.userId = new Integer(last + 1);
        // All of the row's values, including lock status 1, an empty port list and row status 4,
        // go out in one set request; ports are written afterwards through setPortAccess.
        setUserValues(user, new Object[] {ApplianceSnmpHelper.USER_NAME, ApplianceSnmpHelper.USER_PASSWORD,
                ApplianceSnmpHelper.USER_LEVEL, ApplianceSnmpHelper.USER_LOCK_STATUS,
                ApplianceSnmpHelper.USER_PORT_ACCESS, ApplianceSnmpHelper.USER_ROW_STATUS},
                new Object[] {user.getName(), user.getPassword(), new Integer(user.getAccessLevel().getApplianceValue()),
                new Integer(1), "", new Integer(4)});
    }

    public void modifyUser(User user) throws Exception
    {
        setUserValues(user, new Object[] {ApplianceSnmpHelper.USER_NAME, ApplianceSnmpHelper.USER_PASSWORD,
                ApplianceSnmpHelper.USER_LEVEL},
                new Object[] {user.getName(), user.getPassword(), new Integer(user.getAccessLevel().getApplianceValue())});
    }

    public void clearPortAccessList(User user) throws Exception
    {
        setUserValues(user, new Object[] {ApplianceSnmpHelper.USER_PORT_ACCESS}, new Object[] {""});
    }

    /** Adds the port to the user's port access list on the appliance. */
    public void setPortAccess(User user, Port port) throws Exception
    {
        Object[] column = {ApplianceSnmpHelper.USER_PORT_ACCESS};
        // The current list is read back from the appliance, not from the local user.
        String access = snmpHelper.getMibValues(connection, column, "." + user.getUserId())[0].toString();
        // The new index is appended with a comma when the list is not empty: "2,5" and port 7 give
        // "2,5,7", while "" gives "7".
        access = (access.length() == 0 ? "" : access + ",") + port.getIndex();
        setUserValues(user, column, new Object[] {access});
    }

    public LdapSupport getLdapSupport()
    {
        // Built on first use and reused afterwards; the two getters below work the same way.
        if (ldapSupport == null)
        {
            ldapSupport = new LdapFeatureSupport(this);
        }
        return ldapSupport;
    }

    public AuthSupport getLocalAuthSupport()
    {
        if (localAuthSupport == null)
        {
            // Local authentication is built from the LOCAL_AUTH OID and the key "local".
            localAuthSupport = new AuthFeatureSupport(this, ApplianceSnmpHelper.LOCAL_AUTH, "local");
        }
        return localAuthSupport;
    }

    public SnmpSupport getSnmpSupport()
    {
        if (snmpSupport == null)
        {
            snmpSupport = new SnmpAgentSupport(this);
        }
        return snmpSupport;
    }

    /** @return true if the appliance says it must be rebooted */
    public boolean isRebootRequired() throws Exception
    {
        // Any value other than 1 means no reboot is needed; a failed read throws.
        return getIntSnmpAttribute(ApplianceSnmpHelper.REBOOT_REQUIRED, snmpHelper) == 1;
    }
}
