package com.valtarex.avworks.nmm.common;

/**
 *  A page whose fields are sent to the appliance over SNMP.
 */
public interface InterfaceSnmpClient
{
    /**
     *  Focuses the field of a failed varbind.
     *  @param varbindIndex 1-based index of the failed varbind
     */
    public void setErrorFieldFocus(int varbindIndex);
}
