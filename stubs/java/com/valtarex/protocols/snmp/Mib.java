// Stand-in for the maker's SNMP stack: MIB name to OID resolution (numeric OIDs only).
package com.valtarex.protocols.snmp;

/** OID helpers. Names are dotted numeric OIDs, with or without a leading dot. */
public class Mib {
    /** Parses a dotted OID such as "1.3.6.1.2.1.1.1.0" or ".1.3.6.1.2.1.1.1.0"; any other name is unknown. */
    public static AsnObjectIdentifier NameToOid(String name) throws ExceptionUnknownMibName {
        String text = (name == null) ? "" : name.trim();
        if (text.startsWith(".")) {
            text = text.substring(1);
        }
        String[] parts = text.split("\\.", -1);
        int[] oid = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                long subId = Long.parseLong(parts[i]);
                if (subId < 0 || subId > 0xFFFFFFFFL) {
                    throw new NumberFormatException(parts[i]);
                }
                oid[i] = (int) subId;
            }
        } catch (NumberFormatException e) {
            throw new ExceptionUnknownMibName(name);
        }
        return new AsnObjectIdentifier(oid);
    }

    /** @return the number of leading sub-identifiers that a and b share */
    public static int OidCompare(AsnObjectIdentifier a, AsnObjectIdentifier b) {
        int[] x = a.getOidValue();
        int[] y = b.getOidValue();
        int n = 0;
        while (n < x.length && n < y.length && x[n] == y[n]) {
            n++;
        }
        return n;
    }
}
