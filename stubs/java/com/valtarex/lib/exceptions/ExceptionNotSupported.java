// Stand-in for the maker's exceptions library: an operation is not supported.
package com.valtarex.lib.exceptions;

/**
 * The operation is not supported.
 */
public class ExceptionNotSupported extends Exception
{
    /**
     * Creates the exception without a message.
     */
    public ExceptionNotSupported()
    {
        super();
    }
}
