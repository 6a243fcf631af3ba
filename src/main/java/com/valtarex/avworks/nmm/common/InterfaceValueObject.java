/*
 * Exposes one value read from the appliance as is, as an Integer or as bytes; the typed getters
 * may throw.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  One value read from the appliance.
 */
public interface InterfaceValueObject
{
    public Object getValue();

    public Integer getInteger() throws Exception;

    public byte[] getByteArray() throws Exception;
}
