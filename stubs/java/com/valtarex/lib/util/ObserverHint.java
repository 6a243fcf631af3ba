// Stand-in for the maker's util library: the argument an Observable passes to its observers.
package com.valtarex.lib.util;

/**
 * A notification code and the object that goes with it.
 */
public class ObserverHint
{
    private int hint;
    private Object hintObject;

    /**
     * @param hint the notification code
     * @param hintObject its detail, may be null
     */
    public ObserverHint(int hint, Object hintObject)
    {
        this.hint = hint;
        this.hintObject = hintObject;
    }

    /**
     * @return the notification code
     */
    public int getHint()
    {
        return hint;
    }

    /**
     * @return the detail object, may be null
     */
    public Object getHintObject()
    {
        return hintObject;
    }
}
