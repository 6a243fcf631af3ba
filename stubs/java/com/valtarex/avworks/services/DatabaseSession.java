// Stand-in for the host program's raw SQL session on its database.
package com.valtarex.avworks.services;

import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Hashtable;
import java.util.Vector;

/** Runs SQL queries given as text and keeps their rows by query id until closed. */
public class DatabaseSession
{
    private static final Hashtable queries = new Hashtable();
    private static int lastId = 0;

    /** Runs a query as given; returns its id, or ExceptionRequestFailed when the SQL fails. */
    public static int executeQuery(String sql) throws ExceptionRequestFailed
    {
        Vector rows = HostDatabase.query(sql, null);
        synchronized (queries)
        {
            queries.put(Integer.valueOf(++lastId), rows);
            return lastId;
        }
    }

    /** @return the first maxRows rows of the query; ExceptionRequestFailed when it is not open */
    public static DBaseRequestQueryResults getQueryResults(int qid, int maxRows) throws ExceptionRequestFailed
    {
        Vector rows = (Vector) queries.get(Integer.valueOf(qid));
        if (rows == null)
        {
            throw new ExceptionRequestFailed("no open query " + qid);
        }
        return new DBaseRequestQueryResults(new Vector(rows.subList(0, Math.min(maxRows, rows.size()))));
    }

    /** Forgets the query's rows. */
    public static void closeQuery(int qid)
    {
        queries.remove(Integer.valueOf(qid));
    }
}
