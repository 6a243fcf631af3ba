package com.valtarex.avworks.nmm.common.model;

import com.valtarex.lib.gui.renderers.NameValue;

/**
 * Converts a 'yes'/'no' integer to a Boolean value.
 *
 */
public class BooleanToYesNo
    implements ValueConverter {
    int trueValue = 0;
    int falseValue = 0;
    boolean unmatchedIsTrue = false;  // when hasDefault is set: true picks trueValue for unmatched input, false picks falseValue
    boolean hasDefault = false;


    public BooleanToYesNo(int trueValue, int falseValue) {
    	this.trueValue = trueValue;
        this.falseValue = falseValue;
        this.hasDefault = false; // without a default, unmatched values cause an exception
    }

    /**
     * Constructor sets the true and false values and a default for unmatched values.
     *
     * @param trueValue Integer for "true."
     * @param falseValue Integer for "false."
     * @param unmatchedIsTrue If true, unmatched values are taken as "true", otherwise as "false."
     */
    public BooleanToYesNo(int trueValue, int falseValue, boolean unmatchedIsTrue) {
		this.trueValue = trueValue;
		this.falseValue = falseValue;
		this.unmatchedIsTrue = unmatchedIsTrue;
		this.hasDefault = true;
	}

    /**
     * Converts a Boolean or a recognised string to the matching integer value.
     * @param fieldName Name of the field to set.
     * @param value Value to set.
     * @return Converted value
     * @throws Exception if conversion fails
     */
    public Object convertForSend(String fieldName, Object value)
        throws Exception {
    	
    	if (DefaultFeatureSupport.controlFlag == 0) {
	    	if (value instanceof Boolean) {
	    		boolean booleanValue = ((Boolean)value).booleanValue();
	            int intValue;
	    		if (booleanValue)
	    			intValue = trueValue;
	    		else
	    			intValue = falseValue;
	            return new Integer(intValue);
	        }
	    	else if(value instanceof String) {
	            String text = value.toString().trim();  // remove trailing and leading spaces
	            int intValue;

	            if(text.equalsIgnoreCase(zkmToString("")) || 
	            		text.equalsIgnoreCase(zkmToString("")))
	            	intValue = trueValue;
	            else if(text.equalsIgnoreCase(zkmToString("")) || 
	            		text.equalsIgnoreCase(zkmToString("")))
	            	intValue = falseValue;
	            else
	        		throw new Exception(zkmToString("") + value + zkmToString("") + fieldName + zkmToString(""));
	            return new Integer(intValue);
	        }
	    	else if (hasDefault) {
	            int intValue;
	            if (unmatchedIsTrue)
					intValue = trueValue;
				else
					intValue = falseValue;
	            return new Integer(intValue);
	        }
    	}

        throw new Exception(zkmToString("") + value + zkmToString("") + fieldName + zkmToString(""));
    }

    /**
     * Converts Integer value to a Boolean value.
     * @param fieldName Name of the field being retrieved.
     * @param value Value to convert.
     * @return Converted value.
     * @throws Exception if conversion fails
     */
    public Object convertForReceive(String fieldName, Object value)
        throws Exception {
    	
    	if (DefaultFeatureSupport.controlFlag != 0) {
    		// on this path the value is read as a NameValue
    		if (value instanceof Integer)
    			((NameValue)value).getValue();
    	}
    	else if (value instanceof Integer || value instanceof NameValue) {
        	int original;
        	if (value instanceof Integer)
        		original = ((Integer)value).intValue();
        	else
        		original = ((Integer)((NameValue)value).getValue()).intValue();
        	int convertedValue = original;
        	if (original != trueValue && original != falseValue) {
        		if (!hasDefault) {
	        		throw new Exception(zkmToString("") + trueValue + zkmToString("") + falseValue + zkmToString("") + convertedValue + zkmToString("") + fieldName + zkmToString(""));
        		}
            	if (unmatchedIsTrue)
					convertedValue = trueValue;
				else
					convertedValue = falseValue;
        	}
        	return new Boolean(convertedValue == trueValue);
        }

        throw new Exception(zkmToString("") + value.getClass().getName() + zkmToString("") + fieldName + zkmToString(""));
    }

    /**
     * Decodes a string obfuscated with a five-value XOR key.
     */
    private static String zkmToString(String msg) {
        char stringArray[] = msg.toCharArray();
        int key = 77;
        for(int i = 0, arrayLen = stringArray.length; i < arrayLen; i++) {
            switch (i % 5) {
            case 0:
                key = 93;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 28;
                break;
            default:
                key = 77;
            }
            stringArray[i] ^= key;
        }
        return new String(stringArray);
    }
}
