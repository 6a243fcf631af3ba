// Stand-in for the maker's exceptions library: a request failed.
package com.valtarex.lib.exceptions;

/**
 * A request (to the appliance, the host or its database) failed.
 */
public class ExceptionRequestFailed extends Exception
{
    /**
     * Creates the exception without a message.
     */
    public ExceptionRequestFailed()
    {
        super();
    }

    /**
     * Creates the exception with a message.
     *
     * @param msg the message
     */
    public ExceptionRequestFailed(String msg)
    {
        super(msg);
    }

    /**
     * Creates the exception with a message and its cause.
     *
     * @param msg the message
     * @param cause the cause
     */
    public ExceptionRequestFailed(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
