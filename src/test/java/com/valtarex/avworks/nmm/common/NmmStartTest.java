/*
 * End-to-end tests of the host opening the AMP through AmpFixture. Each test gets a fresh fixture
 * in @BeforeEach and closes it in @AfterEach. Under OrderAnnotation, methods without @Order share
 * a default position below Integer.MAX_VALUE, so the test that deletes the seeded appliance from
 * the host database always runs last. Waits poll through waitFor, and Swing is touched only
 * through onEdt or clicks on the event thread.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.gui.dialogs.JDialogLogin;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The host opens the AMP for the seeded appliance through the NMM.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class NmmStartTest
{
    AmpFixture fixture;

    @BeforeEach
    void start() throws Exception
    {
        fixture = new AmpFixture();
    }

    @AfterEach
    void stop() throws Exception
    {
        fixture.close();
    }

    @Test
    void opensTheWindowWithItsPages() throws Exception
    {
        // The opened window is expected to show two categories under the tree root and three tabs
        // on its tabbed pane.
        JFrameAmp frame = fixture.openAmp();
        TreeModel tree = frame.getCategoryTree().getModel();
        assertEquals(2, tree.getChildCount(tree.getRoot()));
        assertEquals(3, frame.getTabbedPane().getTabCount());
    }

    @Test
    void wrongPasswordPromptsAgain() throws Exception
    {
        // launch starts the opening with the given credentials. The wrong password makes the NMM
        // show JDialogLogin, which is then filled and confirmed on the event thread.
        fixture.launch("admin", "wrong");
        AmpFixture.waitFor("the login prompt", () -> AmpFixture.shownWindow(JDialogLogin.class) != null);
        final Window login = AmpFixture.shownWindow(JDialogLogin.class);
        AmpFixture.onEdt(() -> {
            ((JTextField) AmpFixture.find(login, "username")).setText("admin");
            ((JTextField) AmpFixture.find(login, "password")).setText("admin");
            ((AbstractButton) AmpFixture.find(login, "ok")).doClick();
            return null;
        });
        AmpFixture.waitFor("the AMP window", () -> AmpFixture.ampFrame() != null);
    }

    @Test
    void cancelWhileConnectingCloses() throws Exception
    {
        // an appliance that accepts the connection and never answers
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Points the opening at the silent listener instead of the appliance.
        System.setProperty("asmp.port", String.valueOf(silent.getLocalPort()));
        Thread action = fixture.launch("admin", "admin");
        // Blocks until the opening connects. The connection then waits for a reply that never
        // comes, and during that wait the elapsed-time dialog appears.
        Socket accepted = silent.accept();
        AmpFixture.waitFor("the connecting dialog", () -> AmpFixture.shownWindow(JDialogElapsedTime.class) != null);
        final Window connecting = AmpFixture.shownWindow(JDialogElapsedTime.class);
        // After Cancel is clicked, the launching thread must end within 20 s and leave no AMP
        // frame behind.
        AmpFixture.onEdt(() -> { ((AbstractButton) AmpFixture.find(connecting, "cancel")).doClick(); return null; });
        action.join(20000);
        assertFalse(action.isAlive());
        assertNull(AmpFixture.ampFrame());
        // Closed only after the checks, so the connection stays silent for the whole cancel.
        accepted.close();
        silent.close();
    }

    @Test
    void secondOpenBringsTheWindowToFront() throws Exception
    {
        JFrameAmp first = fixture.openAmp();
        // A second launch while the first frame is open; the test waits up to 20 s for that thread
        // to end.
        fixture.launch("admin", "admin").join(20000);
        int shown = 0;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            // Window.getWindows also returns windows that are hidden or disposed, so only the
            // JFrameAmp windows that are showing are counted.
            shown += (windows[i] instanceof JFrameAmp && windows[i].isShowing()) ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals(first, AmpFixture.ampFrame());
    }

    @Test
    void losingTheApplianceClosesTheWindow() throws Exception
    {
        fixture.openAmp();
        // Stopping the appliance ends the session, and the open frame must then close by itself.
        fixture.appliance.stop();
        AmpFixture.waitFor("the AMP to close", () -> AmpFixture.ampFrame() == null);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void hostDeletingTheApplianceClosesTheWindow() throws Exception
    {
        fixture.openAmp();
        // Removing the unit from the host database must close its open AMP.
        AppliancesDb.delete(AmpFixture.APPLIANCE_ID);
        AmpFixture.waitFor("the AMP to close", () -> AmpFixture.ampFrame() == null);
    }
}
