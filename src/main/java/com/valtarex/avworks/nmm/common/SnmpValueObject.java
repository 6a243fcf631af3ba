/*
 * Wraps an SNMP var bind together with a display value: setValue keeps the value and also writes
 * it into the var bind through a setter chosen by the var bind's syntax code, while the getters
 * read it back as Integer, Long, byte array or string. The enum flag decides whether an
 * integer-syntax value may arrive as a NameValue. When AmpController.mode is 0, the getters check
 * the value's type first, and compareTo orders by value, by NameValue name or by text.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.gui.renderers.NameValue;
import com.valtarex.protocols.snmp.VarBind;

public class SnmpValueObject implements InterfaceValueObject {
    private VarBind varBind;
    private Object value;
    /**
     * Changed only through setIsEnum and starts false, so NameValue values are not unwrapped for
     * syntax code 2 until a caller enables it.
     */
    private boolean enumFlag;

    /**
     * Leaves the value null and does not touch the var bind; toString then yields an empty string.
     */
    public SnmpValueObject(VarBind varBind) {
        this(varBind, null);
    }

    /**
     * The value passed here is not written into the var bind; only setValue does that.
     */
    public SnmpValueObject(VarBind varBind, Object value) {
        this.varBind = varBind;
        this.value = value;
        this.enumFlag = false;
    }

    public VarBind getVarBind() {
        return this.varBind;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
        // When AmpController.mode is 0 and there is no var bind, the value is kept locally and the
        // var bind update is skipped.
        if ((AmpController.mode == 0 ? this.varBind == null : false)) {
            return;
        }
        setVarBindValue(value);
    }

    // Stores the value into the var bind according to its SNMP syntax.
    private void setVarBindValue(Object newValue) {
        try {
            // Each syntax code selects a var bind setter; an unlisted code is logged and leaves
            // the var bind unchanged, even though setValue has already replaced this.value.
            int syntax = this.varBind.getSyntax();
            switch (syntax) {
                case 2:
                    // enumerated integers may arrive wrapped in a NameValue
                    if (isEnum() && newValue instanceof NameValue) {
                        this.varBind.setIntegerValue((Integer) ((NameValue) newValue).getValue());
                    } else {
                        this.varBind.setIntegerValue((Integer) newValue);
                    }
                    return;
                case 3:
                case 6:
                case 64:
                    this.varBind.setStringValue((String) newValue, syntax);
                    return;
                // For code 4 a byte array is stored as raw octets; any other value is cast to
                // String.
                case 4:
                    if (newValue instanceof byte[]) {
                        this.varBind.setOctetStringValue((byte[]) newValue);
                        return;
                    }
                    this.varBind.setStringValue((String) newValue, syntax);
                    return;
                case 5:
                    this.varBind.setNullValue();
                    return;
                case 65:
                case 66:
                case 67:
                    // These codes expect a Long; an Integer here fails the cast and ends in the
                    // catch block.
                    this.varBind.setUnsignedValue((Long) newValue, syntax);
                    return;
                default:
                    String message = unscramble("") + syntax + unscramble("");
                    Trace.logError(unscramble(""), message);
                    return;
            }
        } catch (Exception e) {
            String message = unscramble("") + this.varBind.getName() + unscramble("") + e.getMessage() + unscramble("");
            Trace.logError(unscramble(""), message);
            throw new RuntimeException(unscramble("") + this.varBind.getName());
        }
    }

    public String toString() {
        return (this.value == null) ? "" : this.value.toString();
    }

    public void setIsEnum(boolean isEnumFlag) {
        this.enumFlag = isEnumFlag;
    }

    public boolean isEnum() {
        return this.enumFlag;
    }

    public String getString() {
        return toString();
    }

    public Integer getInteger() throws Exception {
        boolean integerInstance = this.value instanceof Integer;
        // When AmpController.mode is 0, an Integer is returned as is and a NameValue is unwrapped
        // to its Integer value; anything else throws an exception naming the value's class.
        if (AmpController.mode == 0) {
            if (integerInstance) {
                return (Integer) this.value;
            }
            integerInstance = this.value instanceof NameValue;
        }
        if (integerInstance) {
            return (Integer) ((NameValue) this.value).getValue();
        }
        throw new Exception(unscramble("") + this.value.getClass().getName());
    }

    public byte[] getByteArray() throws Exception {
        // The bytes come from the var bind, not from this.value, and when AmpController.mode is 0
        // only syntax code 4 is accepted.
        if (AmpController.mode == 0 && this.varBind.getSyntax() != 4) {
            throw new Exception(unscramble(""));
        }
        return this.varBind.getOctetStringValue();
    }

    public Long getLong() throws Exception {
        // When AmpController.mode is 0, a value that is not a Long is rejected with its class
        // name.
        if (AmpController.mode == 0 && !(this.value instanceof Long)) {
            throw new Exception(unscramble("") + this.value.getClass().getName());
        }
        return (Long) this.value;
    }

    public int compareTo(Object obj) {
        boolean snmpValueObjectInstance = obj instanceof SnmpValueObject;
        // When AmpController.mode is 0, Comparable values compare directly against the other
        // object's value, two NameValues compare by name, and everything else falls back to
        // comparing toString text; for example, a null value gives an empty string, which sorts
        // before any non-empty text.
        if (AmpController.mode == 0) {
            if (snmpValueObjectInstance) {
                SnmpValueObject otherSnmpValObj = (SnmpValueObject) obj;
                if (this.value instanceof Comparable) {
                    return ((Comparable) this.value).compareTo(otherSnmpValObj.getValue());
                }
                if (this.value instanceof NameValue && otherSnmpValObj.getValue() instanceof NameValue) {
                    return ((NameValue) this.value).getName().compareTo(((NameValue) otherSnmpValObj.getValue()).getName());
                }
            }
            return toString().compareTo(obj.toString());
        }
        return snmpValueObjectInstance ? 1 : 0;
    }

    public boolean isStringComparable() {
        boolean stringInstance = this.value instanceof String;
        // When AmpController.mode is 0, NameValue values count as string-comparable as well as
        // plain String values.
        if (AmpController.mode == 0) {
            if (stringInstance) {
                return true;
            }
            stringInstance = this.value instanceof NameValue;
        }
        return stringInstance;
    }

    // Decodes a scrambled string constant with a repeating five-character XOR key.
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 == 1 ? 'p' : index % 5 == 2 ? 'I' : index % 5 == 3 ? '0' : 28 : 6));
        }
        return new String(chars);
    }
}
