// Stand-in for the maker's exceptions library: an argument is not valid.
package com.valtarex.lib.exceptions;

/**
 * An argument is not valid; the message may be shown to the user.
 */
public class ExceptionInvalidArgument extends Exception
{
    /**
     * Creates the exception with a message.
     *
     * @param msg the message
     */
    public ExceptionInvalidArgument(String msg)
    {
        super(msg);
    }
}
