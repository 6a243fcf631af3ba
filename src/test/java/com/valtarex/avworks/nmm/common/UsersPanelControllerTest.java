/*
 * Drives the Users page of a freshly opened AMP through Swing and checks what the appliance stores
 * after Apply. @BeforeEach waits until the page has loaded its three users, with table rows 0 to 2
 * used as admin, operator and jsmith, and until the view refresh has finished. Tests edit through
 * the page or through JDialogEditUser, then call apply, which clicks Apply and polls the appliance
 * until the expected value appears at the given OID. Buttons that open a modal dialog are clicked
 * with invokeLater; all others are pressed synchronously through onEdt.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Users page in the AMP opened through the NMM, against the appliance stand-in:
 * edits made through the page and its dialogs reach the appliance on Apply.
 */
public class UsersPanelControllerTest
{
    /**
     * Users-table OIDs append column then row: 2.4 is the name of the new fourth user, 3.4 its
     * password and 4.4 its level. Table row i maps to appliance row i + 1.
     */
    static final String USERS = "1.3.6.1.4.1.99999.2.1.1.";

    AmpFixture fixture;
    JFrameAmp frame;
    UsersPanelController page;

    @BeforeEach
    void open() throws Exception
    {
        fixture = new AmpFixture();
        frame = fixture.openAmp();
        page = (UsersPanelController) frame.controller.activePanel;
        // Polls until the page reports state 103 and holds all three rows.
        AmpFixture.waitFor("the users", () -> page.panelState == 103 && page.tableModel.getRowCount() == 3);
        // the rows are filled on one turn of the event thread and the views refreshed, which clears
        // the table's selection, on a later one
        while (AmpFixture.onEdt(() -> page.updatingViews))
        {
            // Each check of updatingViews runs on the event thread, where the flag is written; the
            // sleep lets the pending refresh run.
            Thread.sleep(50);
        }
    }

    @AfterEach
    void close() throws Exception
    {
        fixture.close();
    }

    @Test
    void addedUserIsWrittenOnApply() throws Exception
    {
        Container dialog = openEditDialog(page.view.getAddButton());
        fill(dialog, "newuser", "Newuser1", "Newuser1");
        // Selects level 10 on the event thread, matched by the level's value.
        AmpFixture.onEdt(() -> { selectLevel(dialog, 10); return null; });
        press(dialog, "ok");
        // a new user starts at getAccessLevelArray()[0]; if that is the appliance administrator,
        // the dialog refuses another level while only one appliance administrator exists
        assertTrue(page.userExists("newuser"), "new Administrator queued");
        // The new user lands at appliance row 4, after the three seeded ones.
        apply("newuser", USERS + "2.4");
        assertEquals("Newuser1", fixture.appliance.getValue(USERS + "3.4"));
        assertEquals("10", fixture.appliance.getValue(USERS + "4.4"));
    }

    @Test
    void dialogRefusesInvalidEntries() throws Exception
    {
        Container dialog = openEditDialog(page.view.getAddButton());
        String[][] refused = {
            {"", "Abc123", "Abc123"},          // empty name
            {"bob", "abc", "abc"},             // weak password
            {"bob", "Abc123", "Abc124"},       // verify does not match
            {"operator", "Abc123", "Abc123"},  // name exists
        };
        for (int i = 0; i < refused.length; i++)
        {
            fill(dialog, refused[i][0], refused[i][1], refused[i][2]);
            press(dialog, "ok");
            // A refused entry keeps the dialog open and queues nothing in addList. The same dialog
            // is refilled for each case.
            assertTrue(dialog.isShowing(), "refused " + i);
            assertTrue(page.addList.isEmpty());
        }
        // Cancel discards the dialog, and the table still holds only its three users.
        press(dialog, "cancel");
        assertEquals(3, page.tableModel.getRowCount());
    }

    @Test
    void modifiedUserIsWrittenOnApply() throws Exception
    {
        // Row 1 is operator. Only its password changes, and it is written to appliance row 2.
        select(1);
        Container dialog = openEditDialog(page.view.getModifyButton());
        fill(dialog, "operator", "Oper4tor", "Oper4tor");
        press(dialog, "ok");
        apply("Oper4tor", USERS + "3.2");
    }

    @Test
    void deletedUserIsRemovedButLastApplianceAdministratorKept() throws Exception
    {
        select(0);
        // The only appliance administrator cannot be deleted, so admin stays in the table after
        // the press.
        press(page.view.getDeleteButton());
        assertTrue(page.userExists("admin"));
        select(2);
        press(page.view.getDeleteButton());
        // Deleting jsmith clears the name at appliance row 3, while admin stays at row 1.
        apply(null, USERS + "2.3");
        assertEquals("admin", fixture.appliance.getValue(USERS + "2.1"));
    }

    @Test
    void unlockedUserIsWrittenOnApply() throws Exception
    {
        // jsmith starts with the value 2 in column 5, and Unlock must write 1.
        assertEquals("2", fixture.appliance.getValue(USERS + "5.3"));
        select(2);
        press(page.view.getUnlockButton());
        apply("1", USERS + "5.3");
    }

    @Test
    void accessRightsAreKeptAndWritten() throws Exception
    {
        select(2);
        Container dialog = openEditDialog(page.view.getModifyButton());
        fill(dialog, "jsmith", "User1pass", "User1pass");
        // The rights dialog is modal, so it is opened with click and then found by polling.
        click((AbstractButton) AmpFixture.find(dialog, "rights"));
        AmpFixture.waitFor("the access rights dialog", () -> AmpFixture.shownWindow(JDialogUserAccessRights.class) != null);
        JDialogUserAccessRights rights = (JDialogUserAccessRights) AmpFixture.shownWindow(JDialogUserAccessRights.class);
        AmpFixture.onEdt(() -> {
            JList allowed = rights.getAllowAccessList();
            // jsmith starts with two allowed ports, the first with index 1. Moving the first
            // no-access port across gives the three ports written as "1,2,3".
            assertEquals(2, allowed.getModel().getSize());
            assertEquals(1, ((Port) allowed.getModel().getElementAt(0)).getIndex());
            rights.getNoAccessList().setSelectedIndex(0);
            rights.getAddButton().doClick();
            rights.getOkButton().doClick();
            return null;
        });
        press(dialog, "ok");
        apply("1,2,3", USERS + "6.3");
        // The password typed in the same dialog is written together with the rights.
        assertEquals("User1pass", fixture.appliance.getValue(USERS + "3.3"));
    }

    @Test
    void lockoutDurationIsWrittenOnApply() throws Exception
    {
        AmpFixture.onEdt(() -> {
            // The page shows the lockout enabled with the appliance's duration of 15. Changing the
            // field to 30 must mark the page modified, or apply's first check fails.
            assertTrue(page.view.getLockoutCheckBox().isSelected());
            assertEquals("15", page.view.getDurationTextField().getText());
            page.view.getDurationTextField().setText("30");
            return null;
        });
        apply("30", ApplianceSnmpHelper.LOCKOUT_DURATION);
    }

    /** Clicks a button that opens the modal edit-user dialog and returns the dialog. */
    Container openEditDialog(AbstractButton button) throws Exception
    {
        click(button);
        AmpFixture.waitFor("the edit-user dialog", () -> AmpFixture.shownWindow(JDialogEditUser.class) != null);
        return AmpFixture.shownWindow(JDialogEditUser.class);
    }

    void fill(Container dialog, String name, String password, String verify) throws Exception
    {
        AmpFixture.onEdt(() -> {
            ((JTextComponent) AmpFixture.find(dialog, "name")).setText(name);
            ((JTextComponent) AmpFixture.find(dialog, "password")).setText(password);
            ((JTextComponent) AmpFixture.find(dialog, "verify")).setText(verify);
            return null;
        });
    }

    static void selectLevel(Container dialog, int value)
    {
        JComboBox levels = (JComboBox) AmpFixture.find(dialog, "level");
        // If no item matches, the selection is left as it was; if several match, the last one
        // wins.
        for (int i = 0; i < levels.getItemCount(); i++)
        {
            if (((UserAccessLevel) levels.getItemAt(i)).getValue() == value)
            {
                levels.setSelectedIndex(i);
            }
        }
    }

    void select(int row) throws Exception
    {
        // Runs on the event thread and returns once the row is selected, so the next press sees
        // the selection.
        AmpFixture.onEdt(() -> { page.view.getUserTable().setRowSelectionInterval(row, row); return null; });
    }

    /** Presses a button that opens no modal window, and waits for it. */
    void press(Container root, String name) throws Exception
    {
        press((AbstractButton) AmpFixture.find(root, name));
    }

    void press(AbstractButton button) throws Exception
    {
        // onEdt returns only after doClick finishes, so a click that opened a modal dialog would
        // not return until that dialog closed.
        AmpFixture.onEdt(() -> { button.doClick(); return null; });
    }

    /** Presses a button later, for one that opens a modal window. */
    static void click(AbstractButton button)
    {
        // invokeLater returns at once. While the modal dialog is open, its own event loop keeps
        // serving the test's later onEdt calls, so the test can fill the dialog.
        EventQueue.invokeLater(() -> button.doClick());
    }

    /** Presses Apply and waits until the appliance holds the value (null: no value) at the OID. */
    void apply(String value, String oid) throws Exception
    {
        // Apply is pressed only with pending changes; failing here means the edit never reached
        // the page.
        assertTrue(page.isModified());
        click(frame.getApplyButton());
        // A null value means the OID must hold nothing, as after a delete. Otherwise the stored
        // value must equal the given text.
        BooleanSupplier written = () -> value == null ? fixture.appliance.getValue(oid) == null
                : value.equals(fixture.appliance.getValue(oid));
        AmpFixture.waitFor(oid + " = " + value, written);
        if (value == null)
        {
            assertNull(fixture.appliance.getValue(oid));
        }
    }
}
