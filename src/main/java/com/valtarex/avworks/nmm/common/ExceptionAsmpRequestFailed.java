/*
 * Carries the numeric error code of a failed appliance request beside the message. Pages treat
 * code 6 as access denied when choosing their error text. ExceptionSnmpRequestFailed stores its
 * SNMP status in the same field.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

/**
 *  A request to the appliance failed with an ASMP (or, in the subclass, an SNMP) error code.
 */
public class ExceptionAsmpRequestFailed extends ExceptionRequestFailed
{
    protected int errorCode;

    /**
     *  @param message text of the failure
     *  @param errorCode the ASMP error code
     */
    public ExceptionAsmpRequestFailed(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    /** @return the error code of the failed request */
    public int getErrorCode()
    {
        return errorCode;
    }
}
