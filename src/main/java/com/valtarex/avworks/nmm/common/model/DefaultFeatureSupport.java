package com.valtarex.avworks.nmm.common.model;

import com.valtarex.avworks.nmm.common.Appliance;
import com.valtarex.avworks.nmm.common.BadFieldValueException;
import com.valtarex.avworks.nmm.common.ExceptionAsmpRequestFailed;
import com.valtarex.avworks.nmm.common.ExceptionSnmpRequestFailed;
import com.valtarex.avworks.nmm.common.InterfaceValueObject;
import com.valtarex.avworks.nmm.common.JPanelAmpPanel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides a default implementation of FeatureSupport. Allows users to define a collection of 
 * name/value objects to be used as named fields presented to the consumer of the FeatureSupport.
 * Also supports definition of named constants which may be used directly by field implementations.
 */
public class DefaultFeatureSupport
    implements FeatureSupport
{
	protected HashMap constants = new HashMap();
	protected ArrayList fieldEntries;
	protected HashMap fieldsByName;
	
	protected Appliance appliance;
	
	protected boolean initialized = false;

    /**
     * Constructor.  Creates a new (empty) feature support collection.
     * 
     * @param appliance Appliance being managed.
     */
	public DefaultFeatureSupport(Appliance appliance)
	{
		fieldsByName = new HashMap();
		fieldEntries = new ArrayList();
		this.appliance = appliance;
	}
	
	/**
	 * Utility function for subclasses to register field definitions. Registers a field definition
	 * composed of:
	 * 
	 * <ul>
	 * <li> The OID under which the value is read and written.
	 * <li> The key to be used to store the value.
	 * <li> The resource key used for the field name
	 * <li> The converter between agent values and model values (may be null)
	 * </ul>
	 * 
	 * @param smiOid OID of the value.
	 * @param storageKey Key to use for storage.
	 * @param resourceKey The key to the text in resource file
	 * @param converter converter applied to the value, or null.
	 */
	protected void add(String smiOid, String storageKey, String resourceKey, ValueConverter converter)
	{
		Object[] fieldSpec = 
		{
			smiOid,
			storageKey,
			resourceKey,
			converter,
		};
		fieldEntries.add(fieldSpec);
		fieldsByName.put(storageKey, fieldSpec);
	}
	
    /**
     * Loads values from agent into the Appliance model.
     * 
     * @exception ExceptionAsmpRequestFailed thrown for any asmp error
     * @exception Exception all other exceptions
     * 
     */
	public void loadValues()
        throws ExceptionAsmpRequestFailed, Exception
	{
		initialized = false;
		
		// iterate up front and select only the ones with a non-null oid, so we can construct a list of oids
		ArrayList oids = new ArrayList();
		ArrayList indexList = new ArrayList();
		for (int i = 0; i < fieldEntries.size(); i++) {
			Object[] field = (Object[])fieldEntries.get(i);
			if (field == null)
				continue;
			Object fieldOid = field[0];
			if (fieldOid == null)
				continue;
			oids.add(fieldOid);
			indexList.add(new Integer(i));
		}

		Object[] oidsAry = oids.toArray(new Object[oids.size()]);
        Integer[] indexesAry = (Integer[])indexList.toArray(new Integer[indexList.size()]);

		InterfaceValueObject[] ifVals = appliance.getSnmpValues(oidsAry);
		
		// iterate over the response, applying values serially
		for (int i = 0; i < ifVals.length; i++) {
			Object modelValue = ifVals[i].getValue();
			//				AMP values to Model values
			Object[] fieldSpec = (Object[])(fieldEntries.get(indexesAry[i]));
			if (DefaultFeatureSupport.controlFlag != 0) {
				return;
			}
			ValueConverter vc = (ValueConverter)fieldSpec[3];
			if ( vc != null ){
				modelValue = vc.convertForReceive(fieldSpec[1].toString(), modelValue);
			}
			appliance.setValue(fieldSpec[1], modelValue); // second entry is the storage key
		}		

		initialized = true;
	}
	
	protected int loadTableValues(String[] oids, String[] names)
			throws ExceptionAsmpRequestFailed, Exception
	{
		int rowInstance = 0;
		InterfaceValueObject[][] rowResults = appliance.getSnmpTableValues(oids);
			
		for (; rowInstance < rowResults.length; rowInstance++) {
			if (DefaultFeatureSupport.controlFlag != 0)
				return 0;
			for (int propertyInstance = 0; propertyInstance < rowResults[rowInstance].length; propertyInstance++) {
				Object modelValue = rowResults[rowInstance][propertyInstance].getValue();

				// if converter exists, apply value to field
				Object[] fieldSpec = (Object[])fieldsByName.get(names[propertyInstance]);
				if ( fieldSpec == null ){
					throw new Exception(zkmToString("") + names[propertyInstance]);
				}
				ValueConverter vc = (ValueConverter) fieldSpec[3];
				if ( vc != null ){
					modelValue = vc.convertForReceive(names[propertyInstance], modelValue);
				}
				appliance.setValue(names[propertyInstance] + "" + rowInstance + "", modelValue);
			}
		}
		
		return rowResults.length;
	}

	protected Object loadValue(Object key)
        throws ExceptionAsmpRequestFailed, Exception
	{
		// loop through defined elements
		for (int i = 0; i < fieldEntries.size(); i++) {
			Object[] fieldSpec = (Object[])fieldEntries.get(i);
			if (DefaultFeatureSupport.controlFlag != 0) {
				JPanelAmpPanel.pendingCount++;
				break;
			}
			
			if (fieldSpec[1].equals(key)) {
				// fetch the value from the agent
				Object[] oids = { fieldSpec[0] };
				InterfaceValueObject[] values = appliance.getSnmpValues(oids);
				Object modelValue = values[0].getValue();
				ValueConverter vc = (ValueConverter)fieldSpec[3];
				if ( vc != null ){
					modelValue = vc.convertForReceive(fieldSpec[1].toString(), modelValue);
				}
				appliance.setValue(fieldSpec[1], modelValue);
				return modelValue;
			}
		}
		
		throw new Exception(zkmToString("") + key);
	}

	public void clearModifications()
	{
		for (int i = 0; i < fieldEntries.size(); i++) {
			Object[] fieldSpec = (Object[])fieldEntries.get(i);
			appliance.clearAmpValue(fieldSpec[1]);
			if (DefaultFeatureSupport.controlFlag != 0)
				break;
		}
	}
	
    /**
     * Sends all modified values to the appliance and reloads the values afterwards.
     * A failed SNMP request is reported as a BadFieldValueException for the
     * offending field.
     *
     * @return true if the set operation succeeded
     * @exception Exception all exceptions
     */
    public boolean applyValues()
        throws Exception
    {
        ArrayList fieldSpecs = new ArrayList();
        try {                    
            Object value;
            ArrayList oids = new ArrayList();
            ArrayList values = new ArrayList();
    		for (int i = 0; i < fieldEntries.size(); i++) {
                Object[] fieldSpec = (Object[])fieldEntries.get(i);
    			if ((value = appliance.getValue(fieldSpec[1])) != null) {

    				//                Model values to AMP values
    				ValueConverter vc = (ValueConverter)fieldSpec[3];
                    Object sendValue = value;
                    if ( vc != null ){
                        sendValue = vc.convertForSend(fieldSpec[0].toString(), value);
                    }

                    if (sendValue instanceof String) {
                        sendValue = ((String)sendValue).trim();
                    }
                
                	fieldSpecs.add(fieldSpec);
                    oids.add(fieldSpec[0]);
                    values.add(sendValue);
    			}
                if (DefaultFeatureSupport.controlFlag != 0)
                	break;
            }
	
            // convert the ArrayLists of oids and values into primitive arrays
            Object[] saveOids = oids.toArray(new Object[oids.size()]);
            Object[] sendValues = values.toArray(new Object[values.size()]);

            // *********************************************************************
            // this is the one call to the AMP where we actually send values to a 
            // device
            // *********************************************************************
            appliance.set(appliance.getAsmpConnection(), saveOids, sendValues);

            // on success, update the sent values and clear all modifications
            if (DefaultFeatureSupport.controlFlag == 0) {
                if ( this.appliance != null ) {
            		for (int i = 0; i < fieldSpecs.size(); i++) {
            			Object[] fieldSpec = (Object[])fieldSpecs.get(i);
            			appliance.updateValue(fieldSpec[1]);
            		}
                }
            
                clearModifications();
            }
            
            // reload values
            loadValues();
        }
        catch (ExceptionSnmpRequestFailed e){
            Object[] fieldSpec = null;
            int idx = e.getErrorIndex();
            
            // 0 (or -1) names no field
            if ( idx > 0 ){
                fieldSpec = (Object[])fieldSpecs.get( idx - 1 );  // AMP is 1-based and java lists are 0 based
            }
            
            // throw the exception
            throw new BadFieldValueException((fieldSpec != null) ? fieldSpec[1] : null, e);
        }
		if (JPanelAmpPanel.pendingCount != 0)
			DefaultFeatureSupport.controlFlag++;
        return true;
    }     

    /**
     * Gets a named constant.
     * 
     * @return The constant value
     * @param key Key of the constant to retrieve
     */
    public Object getConstant(String key)
    {
        return constants.get(key);
    }

    /**
     * Gets the resource key for the field registered under a storage key.
     * 
     * @return Resource key to access
     * @param key Storage key of the field
     */
    public String getFieldResourceKey(Object key)
    {
        Object[] fieldSpec = (Object[])fieldsByName.get(key);
		return (String)fieldSpec[2];
    }

    /**
     * Declares whether this feature support is initialized. Typically, implementors
     * would access values during a call to loadValues().
     * 
     * @return Returns true if after the first invocation of loadValues
     */
    public boolean getIsInitialized()
    {
        return initialized;
    }

	/**
     * Decodes a string obfuscated with a five-value XOR key.
     */
    private static String zkmToString(String msg)
    {
        char stringArray[] = msg.toCharArray();
        int key = 13;
        for(int i = 0, arrayLen = stringArray.length; i < arrayLen; i++) {
            switch (i % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 13;
            }
            stringArray[i] ^= key;
        }
        return new String(stringArray);
    }

	public static int controlFlag = 0;
    
}
