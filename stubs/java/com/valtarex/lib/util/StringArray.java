// Stand-in for the maker's util library: a growable list of strings.
package com.valtarex.lib.util;

import java.util.Vector;

/**
 * A growable list of strings.
 */
public class StringArray
{
    private Vector elements = new Vector();

    /**
     * Creates an empty list.
     */
    public StringArray()
    {
    }

    /**
     * Appends a string.
     *
     * @param s the string
     */
    public void addElement(String s)
    {
        elements.addElement(s);
    }
}
