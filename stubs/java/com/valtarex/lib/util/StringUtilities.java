// Stand-in for the maker's util library: small string helpers.
package com.valtarex.lib.util;

/**
 * Static string helpers.
 */
public class StringUtilities
{
    /**
     * Formats an array for a log line, as "[a, b, c]".
     *
     * @param array the array, may be null
     * @return its text
     */
    public static String arrayToString(Object[] array)
    {
        if (array == null)
        {
            return "null";
        }
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < array.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(array[i]);
        }
        return sb.append("]").toString();
    }

    /**
     * @param s a string, may be null
     * @return true if it is neither null nor empty
     */
    public static boolean isNotEmpty(String s)
    {
        return s != null && s.length() > 0;
    }
}
