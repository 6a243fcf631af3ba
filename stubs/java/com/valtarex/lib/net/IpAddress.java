// Stand-in for the maker's net library: checks and normalizes dotted IPv4 text.
package com.valtarex.lib.net;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

/**
 * A dotted IPv4 address: four decimal parts of 0 to 255.
 */
public class IpAddress
{
    private int[] parts;

    /**
     * Parses dotted IPv4 text.
     *
     * @param text the address, e.g. "010.1.1.1"
     * @throws ExceptionInvalidArgument if the text is not a dotted IPv4 address
     */
    public IpAddress(String text) throws ExceptionInvalidArgument
    {
        parts = parse(text);
        if (parts == null)
        {
            throw new ExceptionInvalidArgument("Not an IPv4 address: " + text);
        }
    }

    /**
     * @param text the text to check
     * @return true if it is a dotted IPv4 address
     */
    public static boolean isValid(String text)
    {
        return parse(text) != null;
    }

    /**
     * @return the normalized dotted text, e.g. "10.1.1.1"
     */
    public String getString()
    {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }

    /**
     * Splits the text into four parts.
     *
     * @return the parts, or null if the text is not an address
     */
    private static int[] parse(String text)
    {
        if (text == null)
        {
            return null;
        }
        int[] result = new int[4];
        int part = 0;
        int digits = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '.')
            {
                if (digits == 0 || ++part > 3)
                {
                    return null;
                }
                digits = 0;
            }
            else if (c >= '0' && c <= '9' && digits < 3)
            {
                result[part] = result[part] * 10 + (c - '0');
                digits++;
                if (result[part] > 255)
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        return (part == 3 && digits > 0) ? result : null;
    }
}
