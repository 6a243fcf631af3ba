// Stand-in for the maker's net library: a six-byte hardware (MAC) address.
package com.valtarex.lib.net;

/**
 * A MAC address, written as "00:11:22:33:44:55".
 */
public class MacAddress
{
    private byte[] bytes;

    /**
     * @param raw the six address bytes
     * @throws IllegalArgumentException if there are not six bytes
     */
    public MacAddress(byte[] raw)
    {
        if (raw == null || raw.length != 6)
        {
            throw new IllegalArgumentException("A MAC address has six bytes");
        }
        bytes = raw.clone();
    }

    /**
     * @return the address as six colon-separated hex pairs
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            if (i > 0)
            {
                sb.append(':');
            }
            String hex = Integer.toHexString(bytes[i] & 0xff);
            sb.append(hex.length() < 2 ? "0" + hex : hex);
        }
        return sb.toString();
    }
}
