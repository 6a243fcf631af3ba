// Stand-in for the maker's SNMP stack: an index outside a varbind list.
package com.valtarex.protocols.snmp;

/** Thrown for an index outside a varbind list. */
public class ExceptionInvalidIndex extends Exception {
    public ExceptionInvalidIndex(String msg) {
        super(msg);
    }
}
