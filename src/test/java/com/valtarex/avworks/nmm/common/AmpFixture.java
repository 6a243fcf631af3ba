/*
 * Starts the appliance on ports the system chooses, points the client at them through system
 * properties, and opens the AMP through the NMM the way the host does, so UI tests can drive it.
 * Construction must come before launch or openAmp. openAmp chains launch with polls for the AMP
 * window, its first active page and the end of the launch thread. Static helpers find shown
 * windows and named components, poll a condition against a deadline, and run work on the event
 * thread while passing back its result or exception. close tears down every window, the cached
 * credentials and the appliance, so each test can start from a fresh fixture.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.ActionItem;
import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.lib.util.CachedCredentials;
import com.valtarex.lib.util.UsernamePassword;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import javax.swing.JFrame;

import standin.appliance.ApplianceStandIn;

/**
 * Test fixture: the appliance stand-in on free loopback ports, and the AMP opened
 * through the NMM as the host opens it (the default action, on a worker thread).
 */
public class AmpFixture
{
    /**
     * Appliance id used for the NMM, the appliance database lookup and the action items.
     */
    public static final int APPLIANCE_ID = 1;

    public ApplianceStandIn appliance;
    public NmmInterface nmm;
    public JFrame host;

    /** Starts a fresh appliance and points the client's ports at it. */
    public AmpFixture() throws Exception
    {
        System.setProperty("nmm.message.log", "true");
        // Port 0 lets the system choose; the ports actually bound are read back and passed to the
        // client through the properties below.
        appliance = ApplianceStandIn.start(0, 0);
        System.setProperty("asmp.port", String.valueOf(appliance.getAsmpPort()));
        System.setProperty("snmp.port", String.valueOf(appliance.getSnmpPort()));
        // The host frame is created on the event thread, as Swing requires.
        host = onEdt(() -> new JFrame("host"));
        nmm = new NmmInterface(APPLIANCE_ID, host);
    }

    /** Performs the NMM's default action (open the AMP) on a worker thread, logged in with these credentials. */
    public Thread launch(String user, String password) throws Exception
    {
        // Credentials are cached before the launch so the AMP logs in with them.
        CachedCredentials.setCredentials(new UsernamePassword(user, password));
        final String unitType = AppliancesDb.getApplianceInfo(APPLIANCE_ID).getUnitType();
        final ActionItem item = (ActionItem) nmm.getActionItems(APPLIANCE_ID, unitType).elementAt(0);
        // Runs off the caller's thread so the test can keep polling. An exception is only printed,
        // so a failed launch shows up as a waitFor timeout.
        Thread t = new Thread(() -> {
            try
            {
                nmm.performAction(item, unitType);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        t.start();
        return t;
    }

    /**
     * Opens the AMP as the appliance administrator, waits for its window and its first page,
     * then for the launch to finish (the controller listens for the host's events only after that).
     */
    public JFrameAmp openAmp() throws Exception
    {
        Thread launch = launch("admin", "admin");
        waitFor("the AMP window", () -> ampFrame() != null);
        JFrameAmp frame = ampFrame();
        waitFor("the first page", () -> frame.controller.activePanel != null);
        waitFor("the launch to finish", () -> !launch.isAlive());
        return frame;
    }

    /** @return the shown AMP window, or null */
    public static JFrameAmp ampFrame()
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (windows[i] instanceof JFrameAmp && windows[i].isShowing())
            {
                return (JFrameAmp) windows[i];
            }
        }
        return null;
    }

    /** @return the shown window of the class, or null */
    public static Window shownWindow(Class type)
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (type.isInstance(windows[i]) && windows[i].isShowing())
            {
                return windows[i];
            }
        }
        return null;
    }

    /** @return the component named so under root, or null */
    public static Component find(Container root, String name)
    {
        // Depth-first in component order: the root itself is not tested and the first match wins.
        // Components without a name never match.
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (name.equals(children[i].getName()))
            {
                return children[i];
            }
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Polls every 50 ms for up to 20 seconds, then fails the test, naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static <T> T onEdt(Callable<T> call) throws Exception
    {
        // One-element arrays carry the result and any exception out of the lambda, so an exception
        // from call is rethrown on the calling thread. invokeAndWait refuses to be called from the
        // event thread itself.
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try
            {
                result[0] = call.call();
            }
            catch (Exception e)
            {
                error[0] = e;
            }
        });
        if (error[0] != null)
        {
            throw error[0];
        }
        return (T) result[0];
    }

    /** Closes every AMP window, the host frame and the appliance. */
    public void close() throws Exception
    {
        JFrameAmp frame;
        // Repeats until no AMP window is showing, closing each through its controller on the event
        // thread.
        while ((frame = ampFrame()) != null)
        {
            final AmpController controller = frame.controller;
            onEdt(() -> { controller.closeAmp(); return null; });
        }
        // Then disposes every remaining window, the host frame included.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            final Window w = windows[i];
            onEdt(() -> { w.dispose(); return null; });
        }
        // Clears the cached credentials so the next launch does not reuse them.
        CachedCredentials.setCredentials(null);
        appliance.stop();
    }
}
