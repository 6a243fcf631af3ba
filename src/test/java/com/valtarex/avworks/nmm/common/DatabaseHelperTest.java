/*
 * Tests DatabaseHelper's server deletion against the in-memory H2 database named host. A server is
 * deleted only when it has a single connection row. deleteServers returns true when any of the
 * given ids is deleted, and it broadcasts SERVERS_DELETED with the ServerInfo of exactly those it
 * removed. Rows beyond the seed are added through plain JDBC on the same named database.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.avworks.services.AVWorksEventBroadcaster;
import com.valtarex.avworks.services.ServerInfo;
import com.valtarex.avworks.services.ServersDb;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The NMM's helpers over the host database (seed: servers 101 and 102 with one
 * discovered connection each).
 */
public class DatabaseHelperTest
{
    /** Adds rows the seed lacks, after the host stand-in has created its database. */
    static void addRows(String sql) throws Exception
    {
        // Any ServersDb call will do here and its result is ignored. DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive after this JDBC connection closes, so the inserted rows remain
        // visible to the helpers.
        ServersDb.getBrowserUrl(101);
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:host;DB_CLOSE_DELAY=-1"))
        {
            c.createStatement().executeUpdate(sql);
        }
    }

    @Test
    void deletesAServerWithOneConnection() throws Exception
    {
        assertTrue(DatabaseHelper.deleteServer(101));
        assertThrows(ExceptionNoValue.class, () -> ServersDb.getServerInfo(101));
    }

    @Test
    void keepsServersWithMoreThanOneConnection() throws Exception
    {
        addRows("INSERT INTO servers (id, name) VALUES (201, 'Shared')");
        // Two connection rows make server 201 shared, so deleteServer must refuse it.
        addRows("INSERT INTO connections VALUES (201, 1, 1), (201, 1, 1)");
        final Vector deleted = new Vector();
        // Records the data of every SERVERS_DELETED broadcast. The test expects the first entry to
        // come from deleteServers, so the refused deleteServer must broadcast nothing.
        AVWorksEventBroadcaster.addListener((data, id) -> deleted.add(data), new int[] {AVWorksEventBroadcaster.SERVERS_DELETED});
        assertFalse(DatabaseHelper.deleteServer(201));
        assertTrue(DatabaseHelper.deleteServers(new int[] {201, 102}));
        assertEquals(201, ServersDb.getServerInfo(201).getID());
        assertThrows(ExceptionNoValue.class, () -> ServersDb.getServerInfo(102));
        ServerInfo[] gone = (ServerInfo[]) deleted.elementAt(0);
        assertEquals(1, gone.length);
        assertEquals(102, gone[0].getID());
        // Only 201 is given and it is refused, so nothing is deleted and the result is false.
        assertFalse(DatabaseHelper.deleteServers(new int[] {201}));
    }

    /** Their SQL text is hidden, so the database refuses it. */
    @Test
    void queriesWithHiddenSqlFail()
    {
        assertThrows(ExceptionRequestFailed.class, () -> DatabaseHelper.getServerConnectionCountByNmm(101, 1));
        assertThrows(ExceptionRequestFailed.class,
                () -> DatabaseHelper.createServerInfoConnRules("Server-1", 1, "127.0.0.1", 0, 0));
    }
}
