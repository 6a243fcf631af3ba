// Stand-in for the maker's renderers library: a display name paired with a value.
package com.valtarex.lib.gui.renderers;

/**
 * A (display name, value) pair; shows as its name, e.g. in combo boxes.
 */
public class NameValue
{
    private String name;
    private Object value;

    /**
     * @param name the display name
     * @param value the value
     */
    public NameValue(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the display name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the value
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * @return the display name
     */
    public String toString()
    {
        return name;
    }

    /**
     * @return true if o is a NameValue with an equal name and value
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof NameValue))
        {
            return false;
        }
        NameValue other = (NameValue) o;
        return same(name, other.name) && same(value, other.value);
    }

    /**
     * @return a hash of name and value
     */
    public int hashCode()
    {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    private static boolean same(Object a, Object b)
    {
        return (a == null) ? b == null : a.equals(b);
    }
}
