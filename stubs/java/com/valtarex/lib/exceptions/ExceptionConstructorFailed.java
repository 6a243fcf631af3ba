// Stand-in for the maker's exceptions library: an object could not be built.
package com.valtarex.lib.exceptions;

/**
 * An object could not be constructed.
 */
public class ExceptionConstructorFailed extends Exception
{
    /**
     * Creates the exception with a message and its cause.
     *
     * @param msg the message
     * @param cause the cause
     */
    public ExceptionConstructorFailed(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
