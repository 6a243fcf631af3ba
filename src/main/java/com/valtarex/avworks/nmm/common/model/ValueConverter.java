package com.valtarex.avworks.nmm.common.model;

/**
 * Converts a field's value between the model and the appliance.
 */
public interface ValueConverter
{
    /**
     * @param field the field's OID
     * @param value the model value
     * @return the value to send to the appliance
     */
    public Object convertForSend(String field, Object value) throws Exception;

    /**
     * @param field the field's storage key
     * @param value the value read from the appliance
     * @return the model value
     */
    public Object convertForReceive(String field, Object value) throws Exception;
}
