// Stand-in for the maker's database library: the rows a query returned, read with a cursor.
package com.valtarex.lib.database;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/**
 * The rows of a query, each an <code>Object[]</code> of column values. The
 * cursor starts before the first row.
 */
public class DBaseRequestQueryResults
{
    private final Vector rows;
    private int current = -1;

    public DBaseRequestQueryResults(Vector rows)
    {
        this.rows = rows;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * Advances the cursor to the first row, then to each next row.
     * @throws ExceptionRequestFailed when there is no further row
     */
    public void nextRow() throws ExceptionRequestFailed
    {
        if (current + 1 >= rows.size())
        {
            throw new ExceptionRequestFailed("no further row");
        }
        current++;
    }

    /**
     * @param col the column, 1-based
     * @return the current row's value in that column
     * @throws ExceptionRequestFailed when there is no current row or the value is not a number
     */
    public int getInt(int col) throws ExceptionRequestFailed
    {
        Object[] row = current < 0 ? new Object[0] : (Object[]) rows.elementAt(current);
        if (col < 1 || col > row.length || !(row[col - 1] instanceof Number))
        {
            throw new ExceptionRequestFailed("no number in column " + col + " of row " + (current + 1));
        }
        return ((Number) row[col - 1]).intValue();
    }
}
