// Stand-in for the maker's SNMP stack: an OCTET STRING value.
package com.valtarex.protocols.snmp;

import java.io.UnsupportedEncodingException;

/** An OCTET STRING value. */
public class AsnOctetString {
    private byte[] value;

    public AsnOctetString(byte[] value) {
        this.value = value;
    }

    /** @return the number of octets */
    public int getSizeOfValueField() {
        return value.length;
    }

    /** @param enc 1 for UTF-8, anything else for ISO-8859-1 */
    public String getStringValue(int enc) throws UnsupportedEncodingException {
        return new String(value, enc == 1 ? "UTF-8" : "ISO-8859-1");
    }
}
