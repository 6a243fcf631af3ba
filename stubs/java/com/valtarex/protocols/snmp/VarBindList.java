// Stand-in for the maker's SNMP stack: an ordered list of varbinds.
package com.valtarex.protocols.snmp;

import java.util.Enumeration;
import java.util.Vector;

/** An ordered list of {@link VarBind}s. */
public class VarBindList {
    private Vector varbinds = new Vector();

    public void addVarBind(VarBind vb) {
        varbinds.addElement(vb);
    }

    public int size() {
        return varbinds.size();
    }

    /** @param idx 0-based index */
    public VarBind varbindAt(int idx) throws ExceptionInvalidIndex {
        if (idx < 0 || idx >= varbinds.size()) {
            throw new ExceptionInvalidIndex("varbind " + idx + " of " + varbinds.size());
        }
        return (VarBind) varbinds.elementAt(idx);
    }

    /** @return the {@link VarBind}s in order */
    public Enumeration varbinds() {
        return varbinds.elements();
    }
}
