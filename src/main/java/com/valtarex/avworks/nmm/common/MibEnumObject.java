/*
 * Holds one numeric value and its label from a MIB enumeration, as three fields the constructor
 * sets and getters return unchanged. A null variable name marks an entry that carries on the
 * enumeration of the entry before it.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  One label of a MIB enumeration.
 */
public class MibEnumObject
{
    /**
     * Null on every entry after the first of one variable's enumeration, so a reader must carry
     * the last non-null name forward itself.
     */
    protected String oidName;
    protected int intValue;
    protected String strValue;

    /**
     *  @param oidName name of the enumerated MIB variable, or null when the entry
     *          continues the previous variable's enumeration
     *  @param intValue the numeric value
     *  @param strValue the label
     */
    public MibEnumObject(String oidName, int intValue, String strValue)
    {
        this.oidName = oidName;
        this.intValue = intValue;
        this.strValue = strValue;
    }

    public String getOidName()
    {
        return oidName;
    }

    public int getIntValue()
    {
        return intValue;
    }

    public String getStrValue()
    {
        return strValue;
    }
}
