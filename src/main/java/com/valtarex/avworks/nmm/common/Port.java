/*
 * Represents one appliance port by its table index and display name. Equality and hashing use only
 * the index, so ports read in separate loads compare equal. toString returns the name, which is
 * what a list or table shows.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  A port of the appliance, identified by its index.
 */
public class Port
{
    protected int index;
    protected String name;

    /**
     *  @param index the port's index (its table instance)
     *  @param name the port's name
     */
    public Port(int index, String name)
    {
        this.index = index;
        this.name = name;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean equals(Object o)
    {
        // The name is ignored, so two ports with one index but different names are still equal.
        return (o instanceof Port) && ((Port) o).index == index;
    }

    public int hashCode()
    {
        // Returning the index keeps hashCode consistent with equals.
        return index;
    }

    public String toString()
    {
        return name;
    }
}
