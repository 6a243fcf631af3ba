/*
 * Wraps a failed request together with the storage key of the field the appliance refused, so a
 * page can point at that field.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  The appliance refused the value of one field of a feature.
 */
public class BadFieldValueException extends Exception
{
    protected Object badFieldId;

    /**
     *  @param badFieldId storage key of the refused field, or null if unknown
     *  @param cause the failed request
     */
    public BadFieldValueException(Object badFieldId, Throwable cause)
    {
        // Exception(Throwable) takes its message from the cause.
        super(cause);
        this.badFieldId = badFieldId;
    }

    /** @return the storage key of the refused field, or null */
    public Object getBadFieldId()
    {
        return badFieldId;
    }
}
