// Stand-in for the maker's SNMP stack: the root of the MIB tree.
package com.valtarex.protocols.snmp;

/** The root of the MIB tree. Names here are numeric OIDs: there is no MIB file to load, the root stands alone. */
public class MibNode {
    private static final MibNode root = new MibNode();

    private MibNode() {
    }

    public static MibNode getRoot() {
        return root;
    }
}
