// Stand-in for the maker's SNMP stack: an OBJECT IDENTIFIER value.
package com.valtarex.protocols.snmp;

/** An OBJECT IDENTIFIER as its sub-identifiers. */
public class AsnObjectIdentifier {
    private int[] oid;

    public AsnObjectIdentifier(int[] oid) {
        this.oid = oid;
    }

    public int[] getOidValue() {
        return oid;
    }
}
