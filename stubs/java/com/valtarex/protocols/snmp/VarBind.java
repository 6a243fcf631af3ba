// Stand-in for the maker's SNMP stack: one variable binding (OID and typed value), held as SNMP4J types.
package com.valtarex.protocols.snmp;

import java.io.UnsupportedEncodingException;

import org.snmp4j.asn1.BER;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.BitString;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * An OID and its value. Syntax tags are the ASN.1 ones: 2 INTEGER, 3 BIT STRING,
 * 4 OCTET STRING, 5 NULL, 6 OID, 64 IpAddress, 65 Counter, 66 Gauge, 67 TimeTicks.
 * A new varbind holds NULL.
 */
public class VarBind {
    private OID oid;
    private Variable value = Null.instance;

    /** @param oidOrName a dotted numeric OID, instance included, leading dot optional */
    public VarBind(String oidOrName) throws ExceptionUnknownMibName {
        oid = new OID(Mib.NameToOid(oidOrName).getOidValue());
    }

    /** Wraps a varbind received through SNMP4J. */
    VarBind(VariableBinding vb) {
        oid = vb.getOid();
        value = vb.getVariable();
    }

    /** @return this varbind for SNMP4J */
    VariableBinding toVariableBinding() {
        return new VariableBinding(oid, value);
    }

    /** @return the full OID with its leading dot, e.g. ".1.3.6.1.2.1.1.1.0" */
    public String getName() {
        return "." + oid.toDottedString();
    }

    public int getSyntax() {
        return value.getSyntax();
    }

    /** @return the value as text: OCTET STRING as UTF-8, OID and IpAddress dotted, numbers in decimal, NULL as "" */
    public String getStringValue() throws UnsupportedEncodingException {
        if (value instanceof OctetString) {
            return new String(((OctetString) value).getValue(), "UTF-8");
        }
        if (value instanceof Null) {
            return "";
        }
        return (value instanceof TimeTicks) ? String.valueOf(value.toLong()) : value.toString();
    }

    /** @return an {@link AsnOctetString} for an OCTET STRING, an {@link AsnObjectIdentifier} for an OID, else null */
    public Object getAsnObject() {
        if (value instanceof OctetString) {
            return new AsnOctetString(((OctetString) value).getValue());
        }
        return (value instanceof OID) ? new AsnObjectIdentifier(((OID) value).getValue()) : null;
    }

    public byte[] getOctetStringValue() {
        return ((OctetString) value).getValue();
    }

    public int getIntegerValue() {
        return value.toInt();
    }

    public long getUnsignedValue() {
        return value.toLong();
    }

    public void setIntegerValue(Integer v) {
        value = new Integer32(v.intValue());
    }

    /** Sets a value of the given syntax from its text, in the forms {@link #getStringValue()} gives. */
    public void setStringValue(String text, int syntax) throws UnsupportedEncodingException {
        Variable v = (syntax == BER.BITSTRING) ? new BitString() : AbstractVariable.createFromSyntax(syntax);
        if (v instanceof OctetString) {
            ((OctetString) v).setValue(text.getBytes("UTF-8"));
        } else if (v instanceof AssignableFromString) {
            ((AssignableFromString) v).setValue(text.trim());
        }
        value = v;
    }

    public void setOctetStringValue(byte[] octets) {
        value = new OctetString(octets);
    }

    public void setNullValue() {
        value = Null.instance;
    }

    /** @param syntax 65 Counter, 66 Gauge or 67 TimeTicks */
    public void setUnsignedValue(Long v, int syntax) {
        UnsignedInteger32 u = (UnsignedInteger32) AbstractVariable.createFromSyntax(syntax);
        u.setValue(v.longValue());
        value = u;
    }
}
