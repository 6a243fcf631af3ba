/*
 * Adds the index of the failing varbind to an SNMP failure. The status is stored as the inherited
 * error code, so a catch for ExceptionAsmpRequestFailed reads it through getErrorCode.
 */
package com.valtarex.avworks.nmm.common;

/**
 *  A request to the appliance failed with an SNMP error status. A table probe's
 *  noSuchName (status 2) is caught as an ExceptionAsmpRequestFailed with code 2.
 */
public class ExceptionSnmpRequestFailed extends ExceptionAsmpRequestFailed
{
    protected int errorIndex;

    /**
     *  @param message text of the failure
     *  @param errorStatus the SNMP error status
     *  @param errorIndex the 1-based index of the failing varbind, -1 for none
     */
    public ExceptionSnmpRequestFailed(String message, int errorStatus, int errorIndex)
    {
        super(message, errorStatus);
        // Uses the same 1-based index that InterfaceSnmpClient.setErrorFieldFocus takes; -1 means
        // no varbind is named.
        this.errorIndex = errorIndex;
    }

    /** @return the 1-based index of the failing varbind, -1 for none */
    public int getErrorIndex()
    {
        return errorIndex;
    }
}
