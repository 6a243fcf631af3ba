// Stand-in for the host program's database connection: an in-memory H2 database seeded by host-db.sql.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The host's database, shared by the <code>*Db</code> classes. It lives in memory
 * while the program runs and is created and seeded from the classpath script
 * <code>host-db.sql</code> on first use. Values go in as statement parameters.
 */
class HostDatabase
{
    static final String URL = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1";

    private static boolean seeded = false;

    /** @return a new connection (the caller closes it), the database seeded on first use */
    static synchronized Connection getConnection() throws SQLException
    {
        Connection c = DriverManager.getConnection(URL);
        if (!seeded)
        {
            try (Statement s = c.createStatement())
            {
                s.execute("RUNSCRIPT FROM 'classpath:/host-db.sql'");
            }
            catch (SQLException e)
            {
                c.close();
                throw e;
            }
            seeded = true;
        }
        return c;
    }

    /**
     * Runs a query, <code>?</code> in sql standing for each of params (may be null).
     * @return the rows, each an <code>Object[]</code> of column values
     * @throws ExceptionRequestFailed when the SQL fails
     */
    static Vector query(String sql, Object[] params) throws ExceptionRequestFailed
    {
        try (Connection c = getConnection(); PreparedStatement ps = prepare(c, sql, params);
                ResultSet rs = ps.executeQuery())
        {
            int n = rs.getMetaData().getColumnCount();
            Vector rows = new Vector();
            while (rs.next())
            {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++)
                {
                    row[i] = rs.getObject(i + 1);
                }
                rows.addElement(row);
            }
            return rows;
        }
        catch (SQLException e)
        {
            throw new ExceptionRequestFailed("query failed: " + sql, e);
        }
    }

    /** @return the first row of a query; ExceptionNoValue when none matches */
    static Object[] row(String sql, Object[] params) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Vector rows = query(sql, params);
        if (rows.isEmpty())
        {
            throw new ExceptionNoValue();
        }
        return (Object[]) rows.elementAt(0);
    }

    /** Runs an insert, update or delete; returns the number of rows changed. */
    static int update(String sql, Object[] params) throws ExceptionRequestFailed
    {
        try (Connection c = getConnection(); PreparedStatement ps = prepare(c, sql, params))
        {
            return ps.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new ExceptionRequestFailed("update failed: " + sql, e);
        }
    }

    /** @return the credential policy held in a row's use_cache and cache_mode columns */
    static UnitInfo.CredPolicy policy(Object useCache, Object cacheMode)
    {
        return new UnitInfo.CredPolicy(((Boolean) useCache).booleanValue(), ((Number) cacheMode).intValue());
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++)
        {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
