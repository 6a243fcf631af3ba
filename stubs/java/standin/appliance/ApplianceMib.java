// Stand-in for the appliance's MIB: the objects it serves over ASMP and SNMP, seeded from appliance-mib.txt.
package standin.appliance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The appliance's MIB in memory, ordered by OID (sub-identifiers compared as numbers),
 * with the appliance's answers to GET, GETNEXT, SET and login. The seed format is
 * described at the top of appliance-mib.txt.
 */
class ApplianceMib {
    static final int GET = 160, GETNEXT = 161, SET = 163;
    static final int NO_SUCH_NAME = 2, BAD_VALUE = 3, READ_ONLY = 4, GEN_ERR = 5;
    private static final String P = "1.3.6.1.4.1.99999";
    private static final OID USER_NAME = new OID(P + ".2.1.1.2"), USER_PASSWORD = new OID(P + ".2.1.1.3"), USER_LOCK = new OID(P + ".2.1.1.5");
    static final OID LDAP_LICENSED = new OID(P + ".6.1.0");
    private static final OID SYS_UP_TIME = new OID("1.3.6.1.2.1.1.3.0");
    private static final String[] TYPE_NAMES = { "integer", "string", "null", "oid", "ipaddress", "counter", "gauge", "timeticks" };
    private static final int[] TYPE_SYNTAX = { SMIConstants.SYNTAX_INTEGER, SMIConstants.SYNTAX_OCTET_STRING,
            SMIConstants.SYNTAX_NULL, SMIConstants.SYNTAX_OBJECT_IDENTIFIER, SMIConstants.SYNTAX_IPADDRESS,
            SMIConstants.SYNTAX_COUNTER32, SMIConstants.SYNTAX_GAUGE32, SMIConstants.SYNTAX_TIMETICKS };

    /** OID to value, in OID order */
    private TreeMap objects = new TreeMap();
    /** OIDs that SET may change */
    private HashSet writable = new HashSet();
    /** column OID of a creatable table to the value its new rows start with */
    private HashMap columns = new HashMap();
    /** column OIDs that are a table's RowStatus */
    private HashSet rowStatus = new HashSet();
    private long started = System.currentTimeMillis();
    /** the SNMP community the UDP agent answers */
    String community = "public";

    /** Reads the seed. */
    ApplianceMib(InputStream seed) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(seed, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] f = line.trim().split("\\s+", 4);
            if (f[0].length() == 0 || f[0].startsWith("#")) {
                continue;
            } else if (f[0].equals("@community")) {
                community = f[1];
            } else if (f[0].equals("@rowstatus")) {
                rowStatus.add(new OID(f[1]));
            } else if (f[0].equals("@column")) {
                columns.put(new OID(f[1]), parse(f[2], (f.length > 3) ? f[3] : ""));
            } else {
                objects.put(new OID(f[0]), parse(f[1], (f.length > 3) ? f[3] : ""));
                if (f[2].equals("rw")) {
                    writable.add(new OID(f[0]));
                }
            }
        }
        reader.close();
    }

    /** @return the value of a seed line's type and text */
    private static Variable parse(String type, String text) throws IOException {
        if (type.equals("hex")) {
            return (text.length() == 0) ? new OctetString() : OctetString.fromHexString(text, ':');
        }
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(type)) {
                return toVariable(TYPE_SYNTAX[i], text.getBytes("UTF-8"));
            }
        }
        throw new IOException("unknown type in the seed: " + type);
    }

    /** Builds a value from its wire form: the octets of an OCTET STRING, otherwise the UTF-8 text of the value. */
    static Variable toVariable(int syntax, byte[] bytes) throws IOException {
        if (syntax == SMIConstants.SYNTAX_OCTET_STRING) {
            return new OctetString(bytes);
        }
        Variable v = AbstractVariable.createFromSyntax(syntax);
        if (v instanceof AssignableFromString) {
            ((AssignableFromString) v).setValue(new String(bytes, "UTF-8").trim());
        }
        return v;
    }

    /** @return the wire form of a value (see {@link #toVariable(int, byte[])}) */
    static byte[] toBytes(Variable v) throws IOException {
        if (v instanceof OctetString) {
            return ((OctetString) v).getValue();
        }
        String text = (v instanceof Null) ? "" : (v instanceof TimeTicks) ? String.valueOf(v.toLong()) : v.toString();
        return text.getBytes("UTF-8");
    }

    /**
     * Answers a GET, GETNEXT or SET. On success the varbinds are replaced by those of
     * the answer; on error they are left as they came.
     *
     * @param vbs the request's {@link VariableBinding}s
     * @return the SNMP error status and the 1-based index of the varbind in error
     */
    synchronized int[] request(int pduType, List vbs) {
        List answer = new ArrayList();
        for (int i = 0; i < vbs.size(); i++) {
            VariableBinding vb = (VariableBinding) vbs.get(i);
            int status = GEN_ERR;
            if (pduType == GET || pduType == GETNEXT) {
                OID found = (pduType == GETNEXT) ? (OID) objects.higherKey(vb.getOid()) : objects.containsKey(vb.getOid()) ? vb.getOid() : null;
                status = (found == null) ? NO_SUCH_NAME : 0;
                if (found != null) {
                    answer.add(new VariableBinding(found, value(found)));
                }
            } else if (pduType == SET) {
                status = check(vb);
                answer.add(vb);
            }
            if (status != 0) {
                return new int[] { status, i + 1 };
            }
        }
        for (int i = 0; pduType == SET && i < answer.size(); i++) {
            store((VariableBinding) answer.get(i));
        }
        vbs.clear();
        vbs.addAll(answer);
        return new int[] { 0, 0 };
    }

    /** @return the value of an object (sysUpTime counts from the start) */
    private Variable value(OID oid) {
        if (oid.equals(SYS_UP_TIME)) {
            return new TimeTicks((System.currentTimeMillis() - started) / 10);
        }
        return (Variable) ((Variable) objects.get(oid)).clone();
    }

    /** @return the error status a SET of this varbind gets, 0 if it may be stored */
    private int check(VariableBinding vb) {
        Variable current = (Variable) objects.get(vb.getOid());
        if (current == null) {
            current = (Variable) columns.get(parent(vb.getOid()));
            if (current == null) {
                return NO_SUCH_NAME;
            }
        } else if (!writable.contains(vb.getOid())) {
            return READ_ONLY;
        }
        if (current.getSyntax() != vb.getVariable().getSyntax()) {
            return BAD_VALUE;
        }
        int v = (current instanceof Integer32) ? vb.getVariable().toInt() : 0;
        return (rowStatus.contains(parent(vb.getOid())) && v != 1 && v != 4 && v != 6) ? BAD_VALUE : 0;
    }

    /**
     * Stores a checked varbind: a value, a new row of a creatable table (every column
     * with its default), or the removal of a row (RowStatus 6, destroy).
     */
    private void store(VariableBinding vb) {
        OID oid = vb.getOid();
        Variable v = vb.getVariable();
        boolean isRowStatus = rowStatus.contains(parent(oid));
        boolean destroy = isRowStatus && v.toInt() == 6;
        if (!objects.containsKey(oid) || destroy) {
            for (Iterator it = columns.keySet().iterator(); it.hasNext();) {
                OID column = (OID) it.next();
                OID cell = new OID(column).append(oid.last());
                if (!parent(column).equals(parent(parent(oid)))) {
                    continue;
                } else if (destroy) {
                    objects.remove(cell);
                    writable.remove(cell);
                } else if (!objects.containsKey(cell)) {
                    objects.put(cell, ((Variable) columns.get(column)).clone());
                    writable.add(cell);
                }
            }
        }
        if (!destroy) {
            objects.put(oid, isRowStatus ? new Integer32(1) : (Variable) v.clone());
        }
    }

    private static OID parent(OID oid) {
        return new OID(oid.getValue(), 0, Math.max(oid.size() - 1, 0));
    }

    /** @return 0 ok, 259 wrong name or password, 260 account locked */
    synchronized int login(String user, String password) {
        for (Iterator it = objects.tailMap(USER_NAME).keySet().iterator(); it.hasNext();) {
            OID name = (OID) it.next();
            if (!parent(name).equals(USER_NAME)) {
                break;
            } else if (text(name).equals(user)) {
                if (!password.equals(text(new OID(USER_PASSWORD).append(name.last())))) {
                    return 259;
                }
                return "2".equals(text(new OID(USER_LOCK).append(name.last()))) ? 260 : 0;
            }
        }
        return 259;
    }

    /** @return an object's value as text (wire form), null if there is none */
    synchronized String text(OID oid) {
        try {
            return objects.containsKey(oid) ? new String(toBytes(value(oid)), "UTF-8") : null;
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Sets an existing object's value from text (wire form), whatever its access. */
    synchronized void setText(OID oid, String text) throws IOException {
        if (!objects.containsKey(oid)) {
            throw new IllegalArgumentException("no object " + oid);
        }
        objects.put(oid, toVariable(((Variable) objects.get(oid)).getSyntax(), text.getBytes("UTF-8")));
    }
}
