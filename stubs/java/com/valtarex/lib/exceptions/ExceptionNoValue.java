// Stand-in for the maker's exceptions library: no value was found.
package com.valtarex.lib.exceptions;

/**
 * No value was found (for example no row matched).
 */
public class ExceptionNoValue extends Exception
{
    /**
     * Creates the exception without a message.
     */
    public ExceptionNoValue()
    {
        super();
    }
}
