/*
 * Tests that a connection attempt cancelled before it runs, or cancelled from inside its session
 * start, leaves no live session, and that a controller already marked as closing opens no AMP
 * window. Each test points the asmp.port system property at a fresh listener so the connection
 * under test reaches it. Global state, meaning the listener, the ApplianceStandIn and System.err,
 * is restored in finally blocks so that a failing test does not disturb later ones.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valtarex.lib.util.CachedCredentials;
import com.valtarex.lib.util.UsernamePassword;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.jupiter.api.Test;

import standin.appliance.ApplianceStandIn;

/**
 * Opening the AMP when the user has already given up: a connection attempt
 * cancelled before or while its session starts, and an AMP closed while it was
 * connecting.
 */
public class AmpOpeningCancelledTest
{
    @Test
    void cancelledConnectionThreadDoesNotConnect() throws Exception
    {
        // Port 0 lets the OS pick a free port, and a backlog of 1 is enough because at most one
        // connection is ever expected.
        ServerSocket appliance = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try
        {
            // The test relies on the connection taking its port from asmp.port, so the property
            // must be set before run().
            System.setProperty("asmp.port", String.valueOf(appliance.getLocalPort()));
            AsmpConnection connection = new AsmpConnection();
            connection.address = InetAddress.getLoopbackAddress();
            AsmpConnection.ThreadCreateConnection thread = new AsmpConnection.ThreadCreateConnection(connection);
            thread.cancelConnectionCreation();
            // run() is called directly on the test thread, so the attempt is over when the call
            // returns, and the listener can be checked straight after.
            thread.run();
            appliance.setSoTimeout(500);
            // The cancel came before run(), so nothing should connect: accept waits the 500 ms
            // timeout and throws SocketTimeoutException.
            assertThrows(SocketTimeoutException.class, () -> appliance.accept().close());
        }
        finally
        {
            appliance.close();
        }
    }

    /** A cancel that comes while the session starts stops it once started. */
    @Test
    void connectionCancelledWhileStartingIsStopped() throws Exception
    {
        ServerSocket appliance = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        PrintStream err = System.err;
        try
        {
            System.setProperty("asmp.port", String.valueOf(appliance.getLocalPort()));
            AsmpConnection connection = new AsmpConnection();
            connection.address = InetAddress.getLoopbackAddress();
            AsmpConnection.ThreadCreateConnection thread = new AsmpConnection.ThreadCreateConnection(connection);
            // the session logs its start as its last step: cancel there
            System.setErr(new PrintStream(err, true)
            {
                // Only println(String) is overridden. The first line containing "session open"
                // triggers the cancel, so the cancel lands after the socket is already open.
                public void println(String line)
                {
                    if (line.contains("session open"))
                    {
                        thread.cancelConnectionCreation();
                    }
                    // The line is still forwarded to the real stderr, so the log output is
                    // unchanged.
                    super.println(line);
                }
            });
            thread.run();
            // Restored right after run so that later output is not scanned for the marker. The
            // finally block restores it again if run throws.
            System.setErr(err);
            // The client connected before the cancel, so accept returns at once. A read giving -1
            // within 2 s shows that the client closed the socket instead of keeping the session.
            Socket session = appliance.accept();
            session.setSoTimeout(2000);
            assertEquals(-1, session.getInputStream().read());
            // sessionCreated stays false even though the socket was opened.
            assertFalse(connection.sessionCreated);
        }
        finally
        {
            System.setErr(err);
            appliance.close();
        }
    }

    @Test
    void ampClosedWhileConnectingIsNotShown() throws Exception
    {
        System.setProperty("nmm.message.log", "true");
        ApplianceStandIn appliance = ApplianceStandIn.start(0, 0);
        try
        {
            System.setProperty("asmp.port", String.valueOf(appliance.getAsmpPort()));
            CachedCredentials.setCredentials(new UsernamePassword("admin", "admin"));
            ApplianceAmpController controller = new ApplianceAmpController(new NmmInterface(AmpFixture.APPLIANCE_ID, null));
            // closing is set before showAmp, so the user counts as having given up already.
            // showAmp must then build no main frame, which getMainFrame returning null confirms.
            controller.closing = true;
            controller.showAmp(AmpFixture.APPLIANCE_ID, null);
            assertNull(controller.getMainFrame());
        }
        finally
        {
            // Stopped even when an assertion fails, so the appliance's ports are released for
            // later tests.
            appliance.stop();
        }
    }
}
