// Stand-in for the maker's util library: objects that compare, possibly as strings.
package com.valtarex.lib.util;

/**
 * A comparable object that tells whether it compares as a string.
 */
public interface InterfaceStringComparable extends Comparable
{
    /**
     * @return true if the object compares by its text
     */
    boolean isStringComparable();
}
