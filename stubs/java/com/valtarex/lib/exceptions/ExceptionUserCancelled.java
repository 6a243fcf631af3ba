// Stand-in for the maker's exceptions library: the user cancelled.
package com.valtarex.lib.exceptions;

/**
 * The user cancelled the operation.
 */
public class ExceptionUserCancelled extends Exception
{
    /**
     * Creates the exception without a message.
     */
    public ExceptionUserCancelled()
    {
        super();
    }
}
