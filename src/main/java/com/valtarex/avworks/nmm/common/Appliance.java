package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.nmm.common.model.AuthSupport;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.nmm.common.model.SnmpSupport;
import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.net.MacAddress;
import com.valtarex.protocols.snmp.AsnObjectIdentifier;
import com.valtarex.protocols.snmp.Mib;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;

/**
 *  Base class for an SNMP based appliance. It holds the connection to the appliance,
 *  the values read from the appliance, the values modified in memory and the
 *  property change support for them.
 *
 *  Subclasses provide the appliance specific functionality such as
 *  user access and the MIB version.
 */
public abstract class Appliance
{
    protected AsmpConnection connection;
    // holds reference to cached values. used to compare if value of ampValues in agent
    protected Hashtable cachedValues = new Hashtable();
    // holds value of property in in-memory. has not been added from agent
    protected HashMap ampValues = new HashMap();
    // implements property change methods
    protected PropertyChangeSupport changeSupport = null;
    protected boolean reloadData = false;

    /**
     *  Constructor.
     *  @param conn The ASMP connection.
     */
    public Appliance(AsmpConnection conn)
    {
        connection = conn;
        changeSupport = new PropertyChangeSupport(this);
    }
    /**
     * Get the UserAccessLevel objects for the current appliance.
     *
     * @return UserAccessLevel array
     * @throws Exception
     */
    public abstract UserAccessLevel[] getAccessLevelArray() throws Exception;
    /**
     * Get the label for the administrator role.
     * This label is different for each appliance.
     *
     * @return administrator label
     */
    public abstract String getApplianceAdministratorLabel();
    /**
     * Get the major version number of the MIB.
     *
     * @return major version number
     */
    public abstract Integer getMibMajorVersion();
    /**
     * Get the minor version number of the MIB.
     *
     * @return minor version number
     */
    public abstract Integer getMibMinorVersion();
    /**
     * Maps appliance-specific access levels to the access levels used by the application.
     *
     * @param accessLevel
     *            - the appliance's access level
     * @return a standard access level associated with the specified level
     */
    public abstract int mapToApplicationAccessLevel(int accessLevel);
    /**
     *  Load all user data from the appliance into the memory cache.
     *
     *  @return the User objects loaded from the device.
     *
     *  @throws Exception
     */
    public abstract User[] loadUserTable() throws Exception;

    /**
     *  Load all port data from the appliance into the memory cache.
     *
     *  @return the Port objects loaded from the device.
     *
     *  @throws Exception
     */
    public abstract Port[] loadPortTable() throws Exception;
    /**
     *  Return the user access information for a given level
     *
     *  @return UserAccessLevel object
     *
     *  @throws Exception
     */
    public abstract UserAccessLevel getUserAccessLevel(int level) throws Exception;
    /**
     *  Get the lockout duration in minutes.
     *
     *  @return The lockout duration in minutes.
     *
     *  @throws Exception
     */
    public abstract int getSecurityLockoutDuration() throws Exception;
    /**
     *  Set the lockout duration in minutes.
     *
     *  @param duration New lockout duration in minutes.
     *
     *  @throws Exception
     */
    public abstract void setSecurityLockoutDuration(int duration) throws Exception;

    /**
     * Clear the status of the locked-out user
     *
     * @param username user to unlock
     *
     * @throws Exception
     */
    public abstract void unlockUser(String username) throws Exception;
    /**
     *  Returns a new User object for the device.
     *
     *  @return a User object.
     *
     *  @throws ExceptionConstructorFailed if the object could not be created.
     */
    public abstract User newUser() throws ExceptionConstructorFailed;

    /**
     *  Delete a user from the device.
     *  @param user the user to delete.
     *
     *  @throws Exception
     */
    public abstract void deleteUser(User user) throws Exception;

    /**
     *  Add a user to the device.
     *
     *  @param user the user to add to the device.
     *
     *  @throws Exception
     */
    public abstract void addUser(User user) throws Exception;
    /**
     *  Modify the settings for the user object on the device.
     *
     *  @param user the user to modify on the device.
     *
     *  @throws Exception
     */
    public abstract void modifyUser(User user) throws Exception;

    /**
     *  Clear all port access entries for a user on the device.
     *
     *  @param user the user to modify on the device.
     *
     *  @throws Exception
     */
    public abstract void clearPortAccessList(User user) throws Exception;

    /**
     *  Set the user port access.
     *
     *  @param user the user to modify on the device.
     *  @param port the port access to set.
     *
     *  @throws Exception
     */
    public abstract void setPortAccess(User user, Port port) throws Exception;

    /**
     *  Check if security lockout is supported.
     *
     *  @return true if security lockout is supported, false if otherwise.
     *
     *  @throws Exception
     */
    public abstract boolean isSecurityLockoutSupported() throws Exception;

    public abstract LdapSupport getLdapSupport();

    public abstract AuthSupport getLocalAuthSupport();

    public abstract SnmpSupport getSnmpSupport();

    /**
     * Gets the values of the given MIB components from the appliance.
     *
     * @param componentName - component names in the appliance MIB.
     * @return one value for each component.
     *
     * @throws ExceptionRequestFailed - one or more properties could not be read.
     */
    public InterfaceValueObject[] getSnmpValues(Object[] componentName) throws Exception
    {

        InterfaceValueObject[] values = getSnmpHelper().getMibValues(connection, componentName);

        if (AmpController.mode == 0)
        {
            if (componentName.length != values.length)
            {
                Trace
                        .logError(decodeString(""),
                                decodeString(""));
                throw new ExceptionRequestFailed();
            }
        }
        return values;
    }

    public InterfaceValueObject[][] getSnmpTableValues(Object[] componentName) throws Exception
    {
        InterfaceValueObject[][] values = getSnmpHelper().getMibTableValues(connection,
                componentName);

        if (AmpController.mode == 0)
        {
            if (values.length != values.length)
            {
                Trace
                        .logError(decodeString(""),
                                decodeString(""));
                throw new ExceptionRequestFailed();
            }
        }
        return values;
    }

    /**
     *  Send an ASMP set message over the appliance's connection.
     *  @param conn Not used; the appliance's own connection is used.
     *  @param namemib Array of mib components to set.
     *  @param value Array of values to set.
     *
     *  @throws Exception
     */
    public void set(AsmpConnection conn, Object[] namemib, Object[] value) throws Exception
    {
        getSnmpHelper().setMibValues(connection, namemib, value);
    }

    public abstract SnmpHelper getSnmpHelper();

    /**
     * Get an int attribute from this server
     *
     * @param mibString the MIB component name
     * @param snmpHelper the helper used for the request
     * @return the integer value of the component
     * @throws Exception
     */
    public int getIntSnmpAttribute(String mibString, SnmpHelper snmpHelper) throws Exception
    {
        String[] namemib = new String[1];
        namemib[0] = mibString;

        InterfaceValueObject[] values = snmpHelper.getMibValues(connection,
                namemib);
        if (AmpController.mode == 0)
        {
            if (values.length == namemib.length)
            {
                int intValue = values[0].getInteger();
                if (AmpController.mode == 0)
                {
                    return intValue;
                }
            }

            Trace.logError(decodeString(""),
                    decodeString("") + mibString);
        }
        throw new ExceptionRequestFailed();

    }

    /**
     * Get a String attribute from this server
     *
     * @param mibString the MIB component name
     * @param snmpHelper the helper used for the request
     * @return the string value of the component
     * @throws Exception
     */
    public String getStringSnmpAttribute(String mibString, SnmpHelper snmpHelper) throws Exception
    {
        String[] namemib = new String[1];
        namemib[0] = mibString;

        InterfaceValueObject[] values = snmpHelper.getMibValues(connection,
                namemib);
        if (AmpController.mode == 0)
        {
            if (values.length == 1)
            {
                return values[0].toString();
            }

            Trace.logError(decodeString(""),
                    decodeString("") + mibString);
        }
        throw new ExceptionRequestFailed();

    }

    /**
     *  Returns the system object id read from the appliance.
     *
     * @return the system object id.
     * @throws Exception
     */
    public String getSysObjectId() throws Exception
    {
        String mibName = decodeString("");

        return getStringSnmpAttribute(mibName, new SnmpHelper());
    }

    /**
     *  Returns the interface index value. It enumerates through all interfaces and returns
     *  the first interface found to be an ethernet interface.
     *
     * @return the index of the ethernet interface, or 0 if none was found.
     * @throws Exception
     */
    public int determineEthernetInterface() throws Exception
    {
        int baseMatch = 0, ifType;
        SnmpHelper snmpHelper = null;
        AsnObjectIdentifier rootOid = null, objectOid = null;

        snmpHelper = new SnmpHelper();
        rootOid = Mib.NameToOid(decodeString(""));
        String[] namemib =
        { decodeString("") };

        SnmpValueObject[] value;
        do
        {
            value = snmpHelper.getNextMibValues(connection, namemib);

            if (value.length != namemib.length)
            {
                break;
            }
            objectOid = Mib.NameToOid(value[0].getVarBind().getName());
            baseMatch = Mib.OidCompare(rootOid, objectOid);
            if (AmpController.mode != 0)
            {
                return baseMatch;
            }
            if (AmpController.mode == 0)
            {
                if (baseMatch != rootOid.getOidValue().length)
                {
                    Trace
                            .logInfo(decodeString(""),
                                    decodeString(""));
                    return 0;
                }
            }

            ifType = 0;
            if (AmpController.mode == 0)
            {
                if ((rootOid.getOidValue().length + 1) != (objectOid.getOidValue().length))
                {
                    Trace
                            .logInfo(decodeString(""),
                                    decodeString(""));
                    return 0;
                }
                ifType = value[0].getInteger();
                if (AmpController.mode != 0)
                {
                    return 0;
                }
            }

            if (ifType == 6)
            {
                return objectOid.getOidValue()[objectOid.getOidValue().length - 1];
            }

            namemib = new String[1];
            namemib[0] = value[0].getVarBind().getName();
        }
        while (AmpController.mode == 0);

        Trace.logError(decodeString(""),
                decodeString(""));
        return 0;
    }

    /**
     *  Gets the information for the appliance by using snmp gets. It enumerates through
     *  all interfaces and returns the discovered info for the first ethernet interface.
     *
     * @return the discovered info, or null if no ethernet interface was found
     *         or not all values could be read.
     * @throws Exception
     */
    public DiscoverInfo discover() throws Exception
    {
        SnmpHelper snmpHelper = new SnmpHelper();
        DiscoverInfo discoverInfo = null;
        String[] namemib;
        int ethernetInterface;

        ethernetInterface = determineEthernetInterface();

        namemib = new String[(AmpController.mode == 0) ? 3 : ethernetInterface];
        if (AmpController.mode == 0)
        {
            if (ethernetInterface <= 0)
            {
                Trace.logInfo(decodeString(""), decodeString(""));
                return null;
            }
        }

        namemib[0] = decodeString("");
        namemib[1] = decodeString("");
        namemib[2] = decodeString("");

        InterfaceValueObject[] values = snmpHelper.getMibValues(
                connection, namemib, Integer.toString(ethernetInterface));

        if (values.length == namemib.length)
        {
            discoverInfo = new DiscoverInfo(values[0].toString(), values[1].toString(),
                    new MacAddress(values[2].getByteArray()));
        }

        return discoverInfo;
    }

    /**
     *  Add a listener for properties. Remember to remove listeners when you are done by
     *  calling removePropertyChangeListner.
     *
     *  @param listener A listener for property change.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     *  Add a listener for a specific property. Remember to remove listeners when you are done by
     *  calling removePropertyChangeListner.
     *
     *  @param propertyName The name of the property.
     *  @param listener A listener for property change.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     *  Remove listener for property change.
     *  @param listener A listener for property change.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     *  Remove listener for a specific property change.
     *  @param propertyName The name of the property.
     *  @param listener A listener for property change.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * This should be used only after a "save" is done. If the property has a modified
     * value, that value is treated as the server value: it is moved from the modified
     * values into the cached values.
     *
     * @param key Key for the property.
     * @return the modified value, or null if the property was not modified.
     */
    public Object updateValue(Object key)
    {
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString(""));
        Object previousValue = ampValues.get(key);
        if (AmpController.mode == 0)
        {
            if (previousValue != null)
            {
                cachedValues.put(key, previousValue);
                ampValues.remove(key);
            }
        }
        return previousValue;
    }


    /**
     *   Set a value of an appliance property from the in-memory cache. If
     *   the property did not exist in the cache it will be added.
     *
     *  @param key Key for the property.
     *  @param index index for the property
     *  @param value New value.
     *  @return Previous value.
     */
    public Object setValue(Object key, int index, Object value)
    {
        Object madeKey = new StringBuffer().append(key.toString()).append("").append(index).append("").toString();
        return setValue(madeKey, value);
    }

    /**
     *   Set a value of an appliance property from the in-memory cache. If
     *   the property did not exist in the cache it will be added.
     *
     *  @param key Key for the property.
     *  @param value New value.
     *  @return Previous value.
     */
    public Object setValue(Object key, Object value)
    {
        Trace.logInfo(decodeString(""),  decodeString("") + key.toString() + decodeString("") + value.toString() +"");
        Object previousValue = cachedValues.get(key);
        cachedValues.put(key, value);

        if ((AmpController.mode == 0 && (previousValue == null))	|| (AmpController.mode == 0 && (previousValue != value)))
        {
            changeSupport.firePropertyChange(key.toString(), previousValue, value);
        }
        Object modifiedValue = ampValues.get(key);
        // the modified value equals the new value, so it is no longer a modification
        if ((AmpController.mode == 0 && (modifiedValue != null))	&& (AmpController.mode == 0 && (modifiedValue.equals(value))))
        {
            ampValues.remove(key);
        }
        return previousValue;
    }

    /**
     *   Get a value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *
     *  @param key Key for the property.
     *  @return value
     */
    public Object getValue(Object key)
    {
        Object valueObject = ampValues.get(key);
        if (AmpController.mode == 0)
        {
            if (valueObject == null)
            {
                valueObject = cachedValues.get(key);
            }
            Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString("") +  valueObject + "");
        }
        return valueObject;
    }

    /**
     *   Get a value of a appliance property. The property will be
     *   returned from the current values or else the factory default.
     *  @param key Key for the property.
     *  @return value
     */
    public Object getCachedValue(Object key)
    {
        Object valueObject = cachedValues.get(key);
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString("") +  valueObject + "");
        return valueObject;
    }

    /**
     *   Get the value of an appliance property. The property will be
     *   returned from the modified values if already set or else null is returned.
     *   This is to be used only for getting the "list" of modifed values.
     *  @param key Key for the property.
     *  @return value
     */
    public Object getAmpValue(Object key)
    {
        Object valueObject = ampValues.get(key);
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString("") +  valueObject + "");
        return valueObject;
    }

    /**
     *   Get a String value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *  @param key Key for the property.
     *  @return value
     */
    public String getStringValue(Object key)
    {
        Object valueObject = getValue(key);
        String stringValue = (AmpController.mode == 0 && (valueObject == null)) ? null : valueObject.toString();
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString("")  + stringValue + "");
        return stringValue;
    }

    /**
     *   Get a Integer value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *
     * @param key Key for the property.
     * @param index index for the property.
     * @return Integer object.
     * @throws NumberFormatException
     * @throws RuntimeException
     */
    public Integer getIntValue(Object key, int index)
    {
        Object madeKey = new StringBuffer().append(key.toString()).append("").append(index).append("").toString();
        return getIntValue(madeKey);
    }

    /**
     *   Get a Integer value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *
     * @param key Key for the property.
     * @return Integer object.
     * @throws NumberFormatException
     * @throws RuntimeException
     */
    public Integer getIntValue(Object key)
    {
        try
        {
            Integer integerValue = null;
            Object valueObject = getValue(key);
            if (AmpController.mode == 0 && (valueObject == null))
            {
                Trace.logInfo(decodeString(""), decodeString("") + key.toString());
                throw new RuntimeException(decodeString("") + key.toString());
            }
            integerValue = (AmpController.mode == 0 && !(valueObject instanceof Integer)) ?
                    new Integer(valueObject.toString().trim()) :
                                                (Integer) valueObject;

            Trace.logInfo(decodeString(""), decodeString("")  + key.toString() + decodeString("") +  integerValue  + "");
            return integerValue;
        }
        catch (NumberFormatException e)
        {
            Trace.logError(decodeString(""), decodeString("") + e.getMessage(),
                    e);
            throw e;
        }
    }

    /**
     *   Get a Boolean value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *
     * @param key Key for the property.
     * @param index index for the property.
     * @return Boolean object.
     */
    public Boolean getBooleanValue(Object key, int index)
    {
        Object madeKey = new StringBuffer().append(key.toString()).append("").append(index).append("").toString();
        return getBooleanValue(madeKey);
    }

    /**
     *   Get a Boolean value of a appliance property. The property will be
     *   returned from the modified values or else the factory default.
     *
     *  @param key Key for the property.
     *  @return Boolean object.
     */
    public Boolean getBooleanValue(Object key)
    {
        Boolean booleanValue = (Boolean) getValue(key);
        Trace.logInfo(decodeString(""), decodeString("")  + key.toString() + decodeString("") +  booleanValue  + "");
        return booleanValue;
    }

    public boolean setAmpValue(Object key, Object value)
    {
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + decodeString("") + value + "");

        Object cacheValue = getCachedValue(key);
        boolean isChanged = false;

        if (AmpController.mode == 0 && (cacheValue != null) && compareValues(cacheValue, value))
        {
            // the value is the server value again, so the modification is dropped
            Object removedValue = ampValues.remove(key);
            if (removedValue != null)
            {
                changeSupport.firePropertyChange(key.toString(), removedValue, value);
            }
            return false;
        }
        Object oldValue = ampValues.put(key, value);
        if (AmpController.mode == 0)
        {
            if (oldValue != null)
            {
                // old value is different
                if (!oldValue.equals(value))
                {
                    isChanged = true;
                }
            }
            else
            {
                isChanged = true;
            }
            if (isChanged)
            {
                changeSupport.firePropertyChange(key.toString(), oldValue, value);
            }

        }
        return isChanged;
    }

    public void clearAmpValue(Object key)
    {
        Trace.logInfo(decodeString(""), decodeString("") + key.toString() + "");
        ampValues.remove(key);
    }

    // compares a server value with a modified value, parsing the modified value's text when the types differ
    boolean compareValues(Object server, Object modified)
    {
        boolean compare;
        if (server.getClass().isInstance(modified))
        {
            if (AmpController.mode == 0)
            {
                return server.equals(modified);
            }
        }
        if (AmpController.mode == 0 && server instanceof Integer)
        {
            try
            {
                return (new Integer(modified.toString()
                        .trim())).equals(server);
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        if (AmpController.mode == 0 && server instanceof Long)
        {
            try
            {
                return (new Long(modified.toString().trim()))
                        .equals(server);
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        if (AmpController.mode == 0 && server instanceof Boolean)
        {
            try
            {
                return (new Boolean(modified.toString().trim()))
                        .equals(server);
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        try
        {
            compare = modified.toString().equals(server
                    .toString());
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        if (AmpController.mode == 0)
        {
            return compare;
        }

        return false;
    }

    /**
     * It returns true if any one of the property values
     * for this appliance is modified (aka. differs from
     * its factory default value) -- otherwise returns false.
     */
    public boolean areValuesModified()
    {
        boolean valueModified = false;
        valueModified = ampValues.size() > 0;
        return valueModified;
    }

    /**
     * Get the AsmpConnection to this Appliance
     * @return AsmpConnection
     */
    public AsmpConnection getAsmpConnection()
    {
        return connection;
    }

    /**
     * See if a feature is supported using a key and compared to the
     * current MIB version
     *  @param key branding key holding the minimum version of the feature
     *  @return feature support status
     */
    public boolean isFeatureSupported(String key)
    {
        // first get version
        String minVersion = AVWorksBranding.getString(key, null);
        if (AmpController.mode == 0 )
        {
            if(minVersion == null)
            {
                return false;
            }

            if (minVersion
                    .compareToIgnoreCase(decodeString("")) == 0)
            {
                // this means always supported
                return true;
            }
            if (minVersion
                    .compareToIgnoreCase(decodeString("")) == 0)
            {
                // this means never supported
                return false;
            }

                try{
                // split the required version into major and minor
                int dotIndex = minVersion.indexOf("");
                String majorString = minVersion.substring(0, dotIndex);
                String minorString = minVersion.substring(dotIndex + 1);

                int major = Integer.parseInt(majorString.trim());
                int minor = Integer.parseInt(minorString.trim());

                // check major
                if (AmpController.mode == 0 )
                {
                    if( getMibMajorVersion().intValue() <= major)
                    {
                        if (getMibMajorVersion().intValue() != major)
                        {
                            return false;
                        }
                        // check minor
                        if(!(getMibMinorVersion().intValue() >= minor)) {
                            return false;
                        }
                    }

                }
            }catch(Exception e){
                return false;
            }

        }
        return true;
    }

    public void setReloadData()
    {
        this.reloadData = false;

    }

    static private String decodeString(String value)
    {
        char[] chars = value.toCharArray();
        for(int i=0,n=chars.length;i<n;i++)
        {
            int mask = 0;
            switch(i % 5)
            {
                case 0:
                    mask = 0x46;
                    break;
                case 1:
                    mask = 0x76;
                    break;
                case 2:
                    mask = 0x3A;
                    break;
                case 3:
                    mask = 0x1B;
                    break;
                default:
                    mask = 0x79;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars);
    }

}
