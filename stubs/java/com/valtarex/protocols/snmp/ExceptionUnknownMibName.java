// Stand-in for the maker's SNMP stack: a MIB name that is not a numeric OID.
package com.valtarex.protocols.snmp;

/** Thrown for a MIB name that is not a numeric OID. */
public class ExceptionUnknownMibName extends Exception {
    public ExceptionUnknownMibName(String name) {
        super(name);
    }
}
