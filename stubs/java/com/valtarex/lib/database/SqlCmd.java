// Stand-in for the maker's database library: SQL text helpers.
package com.valtarex.lib.database;

/** Helpers for building SQL text. */
public class SqlCmd
{
    /**
     * Makes an SQL string literal of a value: single quotes around it, each
     * single quote inside doubled.
     *
     * @param s the value; null gives NULL
     * @return the literal
     */
    public static String quote(String s)
    {
        if (s == null)
        {
            return "NULL";
        }
        return "'" + s.replace("'", "''") + "'";
    }
}
