// Stand-in for the maker's debug library: static error and info logging to standard error.
package com.valtarex.lib.debug;

/**
 * Static logging. Every line names its context; errors may carry a throwable,
 * whose stack trace follows the line.
 */
public class Trace
{
    /**
     * Logs an error.
     *
     * @param ctx the caller's context (class or method name)
     * @param msg the message
     */
    public static void logError(String ctx, String msg)
    {
        log("ERROR", ctx, msg, null);
    }

    /**
     * Logs an error with the throwable that caused it.
     *
     * @param ctx the caller's context
     * @param msg the message
     * @param t the cause, its stack trace is logged too; may be null
     */
    public static void logError(String ctx, String msg, Throwable t)
    {
        log("ERROR", ctx, msg, t);
    }

    /**
     * Logs an information line.
     *
     * @param ctx the caller's context
     * @param msg the message
     */
    public static void logInfo(String ctx, String msg)
    {
        log("INFO", ctx, msg, null);
    }

    /**
     * Writes one entry to standard error, keeping its lines together.
     */
    private static synchronized void log(String level, String ctx, String msg, Throwable t)
    {
        System.err.println(level + " [" + ctx + "] " + msg);
        if (t != null)
        {
            t.printStackTrace(System.err);
        }
    }
}
