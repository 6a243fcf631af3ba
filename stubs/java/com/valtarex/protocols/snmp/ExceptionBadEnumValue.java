// Stand-in for the maker's SNMP stack: a value that is not one of an enumeration's values.
package com.valtarex.protocols.snmp;

/** Thrown for a value that is not one of an enumeration's values. */
public class ExceptionBadEnumValue extends Exception {
    public ExceptionBadEnumValue(String value) {
        super(value);
    }
}
