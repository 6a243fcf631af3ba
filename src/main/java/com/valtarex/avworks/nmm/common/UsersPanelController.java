/*
 * Runs the Users settings page: a table of the appliance's user accounts with a lock column when
 * lockout is supported, buttons to add, modify, delete and unlock, and a lockout checkbox with a
 * duration field. initializeImpl reads the appliance on a background thread and passes the results
 * to the Swing thread, where the queues are cleared and the view is redrawn. Page actions edit the
 * local users vector and record each change in one of six queues. applyValuesImpl then writes them
 * in a fixed order: deletes, adds, modifies, port access, unlocks, lockout, demotions. Each entry
 * leaves its queue only after its write succeeds.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.gui.dialogs.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 *  The Users settings page: lists the appliance's user accounts and its
 *  security lockout, and queues the additions, modifications, deletions,
 *  port access changes and unlocks made on the page. The queued changes are
 *  written to the appliance on Apply or OK, after which the page reloads.
 */
public class UsersPanelController extends InterfaceAmpPanelController
{
    /**
     * The view is built with the lockout flag, so the lockout controls exist only when the
     * appliance supports lockout.
     */
    protected JPanelUsersSettings view;
    /**
     * This flag is read once, in the constructor, and decides the table's column count and whether
     * the duration is loaded.
     */
    protected boolean lockoutSupported;
    // the users shown, as loaded and as edited on the page
    protected Vector users = new Vector();
    /**
     * Starts empty so the port getters work before the first load.
     */
    protected Port[] ports = new Port[0];
    protected int lockoutDuration;
    /**
     * Set by edits to the checkbox or the duration field, cleared after a write or a reload; the
     * lockout is written only while it is true.
     */
    protected boolean lockoutModified;
    protected AbstractTableModel tableModel;

    // the changes to write on Apply, each removed once written
    protected Vector deleteList = new Vector();
    protected Vector addList = new Vector();
    protected Vector modifyList = new Vector();
    protected Vector accessList = new Vector();
    protected Vector unlockList = new Vector();
    // demoted appliance administrators, written last
    protected Vector demoteList = new Vector();

    /**
     *  Creates the page; asks the appliance whether it supports lockout.
     *
     *  @param controller the AMP that shows the page
     */
    public UsersPanelController(AmpController controller) throws Exception
    {
        // "users" is passed as the last argument, alongside the page's label, title and
        // description.
        super(controller, controller.getResource("UsersPanel.label"),
                controller.getResource("UsersPanel.title"),
                controller.getResource("UsersPanel.description"), "users");
        // This asks the appliance over SNMP, so building the page needs a working connection.
        lockoutSupported = controller.getAppliance().isSecurityLockoutSupported();
        view = new JPanelUsersSettings(this, lockoutSupported);
        // The model reads the users vector live, so every change to that vector must be followed
        // by a fire call on the model.
        tableModel = new AbstractTableModel()
        {
            public int getRowCount()
            {
                return users.size();
            }

            public int getColumnCount()
            {
                // The third column, for the lock flag, exists only when lockout is supported.
                return lockoutSupported ? 3 : 2;
            }

            public String getColumnName(int column)
            {
                // Column headers come from keys ending in the column number, such as
                // UsersPanel.column0.
                return getResource("UsersPanel.column" + column);
            }

            public Class getColumnClass(int column)
            {
                // Declaring the third column as Boolean makes JTable draw it as a checkbox.
                return (column == 2) ? Boolean.class : Object.class;
            }

            public Object getValueAt(int row, int column)
            {
                User user = (User) users.elementAt(row);
                if (column == 0)
                {
                    return user.getName();
                }
                if (column == 1)
                {
                    return user.getAccessLevel();
                }
                // Every column after the first two returns the lock flag.
                return Boolean.valueOf(user.isLocked());
            }
        };
        JTable table = view.getUserTable();
        table.setModel(tableModel);
        // Single selection lets the buttons act on getSelectedUser alone.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });
        view.getLockoutCheckBox().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The duration field is usable only while lockout is checked; the field's text is
                // kept either way.
                view.getDurationTextField().setEnabled(view.getLockoutCheckBox().isSelected());
                lockoutChanged();
            }
        });
        // Any edit to the duration text marks the lockout as modified, including edits made by
        // code, unless updatingViews is set.
        view.getDurationTextField().getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                lockoutChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                lockoutChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {
                lockoutChanged();
            }
        });
        // This runs before any selection exists, so the buttons start disabled.
        updateButtons();
        contentPane.add(view);
    }

    /** Loads the users, the ports and the lockout duration; runs on a background thread. */
    protected boolean initializeImpl() throws Exception
    {
        Appliance appliance = ampController.getAppliance();
        try
        {
            // loadUserTable loads the ports itself when the appliance has none cached; the port
            // table is read again just after, so the page's ports come from a fresh load.
            final User[] loadedUsers = appliance.loadUserTable();
            final Port[] loadedPorts = appliance.loadPortTable();
            // The duration is read only if the appliance supports lockout; otherwise it stays 0.
            final int duration = lockoutSupported ? appliance.getSecurityLockoutDuration() : 0;
            // The page's vectors and the view are changed only on the Swing thread; the loaded
            // values are passed to it through final locals.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    users.removeAllElements();
                    for (int i = 0; i < loadedUsers.length; i++)
                    {
                        users.addElement(loadedUsers[i]);
                    }
                    ports = loadedPorts;
                    lockoutDuration = duration;
                    // A reload discards every queued change, so edits that were never applied are
                    // lost.
                    clearChanges();
                    updateViews();
                }
            });
            return true;
        }
        catch (ExceptionAsmpRequestFailed e)
        {
            // An ASMP failure keeps its error code for the page, while any other failure is logged
            // with a generic load message.
            errorCode = e.getErrorCode();
            logError(e.getMessage(), e);
            return false;
        }
        catch (Exception e)
        {
            logError(getResource("UsersPanel.loadFailed"), e);
            return false;
        }
    }

    /** Shows the users and the lockout setting. */
    public void updateViewsImpl() throws Exception
    {
        // While this is set, the setText below does not mark the lockout as modified.
        updatingViews = true;
        try
        {
            tableModel.fireTableDataChanged();
            if (lockoutSupported)
            {
                // A duration of 0 shows as lockout off, and applyValuesImpl writes 0 when the box
                // is unchecked, so the two sides agree.
                view.getLockoutCheckBox().setSelected(lockoutDuration > 0);
                view.getDurationTextField().setText(String.valueOf(lockoutDuration));
                view.getDurationTextField().setEnabled(lockoutDuration > 0);
            }
            updateButtons();
        }
        finally
        {
            updatingViews = false;
        }
    }

    /** A lockout that is turned on needs a whole number of minutes. */
    public boolean validateInputFields()
    {
        // The duration is checked only when the user changed the lockout and left it on; 0 or text
        // such as "abc" is rejected with a message.
        if (lockoutModified && view.getLockoutCheckBox().isSelected())
        {
            try
            {
                AmpController.validateIntProperty(view.getDurationTextField(),
                        view.durationLabel.getText(), 1, Integer.MAX_VALUE);
            }
            catch (ExceptionInvalidArgument e)
            {
                Message.show(view, e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     *  Writes the queued changes to the appliance. On a failure the error is
     *  shown and what was not written stays queued.
     */
    protected boolean applyValuesImpl()
    {
        Appliance appliance = ampController.getAppliance();
        User user = null;
        try
        {
            // Each loop takes the first entry and removes it only after its write succeeds, so a
            // failure leaves it and every later queue in place for the next Apply.
            while (!deleteList.isEmpty())
            {
                user = (User) deleteList.firstElement();
                Trace.logInfo(getTraceContext(), "delete user " + user.getName());
                appliance.deleteUser(user);
                // Deletes go first.
                deleteList.removeElement(user);
            }
            while (!addList.isEmpty())
            {
                user = (User) addList.firstElement();
                Trace.logInfo(getTraceContext(), "add user " + user.getName());
                appliance.addUser(user);
                addList.removeElement(user);
            }
            while (!modifyList.isEmpty())
            {
                user = (User) modifyList.firstElement();
                Trace.logInfo(getTraceContext(), "modify user " + user.getName());
                appliance.modifyUser(user);
                modifyList.removeElement(user);
            }
            while (!accessList.isEmpty())
            {
                user = (User) accessList.firstElement();
                Trace.logInfo(getTraceContext(), "port access of " + user.getName());
                // The list is cleared and then rebuilt one port at a time, each a read and a
                // write: ports 2 and 5 give "", then "2", then "2,5".
                appliance.clearPortAccessList(user);
                for (int i = 0; i < user.getPortCount(); i++)
                {
                    appliance.setPortAccess(user, user.getPortAt(i));
                }
                accessList.removeElement(user);
            }
            while (!unlockList.isEmpty())
            {
                user = (User) unlockList.firstElement();
                Trace.logInfo(getTraceContext(), "unlock user " + user.getName());
                appliance.unlockUser(user.getName());
                unlockList.removeElement(user);
            }
            // The lockout is written after the user changes and before the demotions.
            if (lockoutModified)
            {
                // The text is parsed again here; validateInputFields has already accepted it when
                // the box is checked.
                int duration = view.getLockoutCheckBox().isSelected()
                        ? Integer.parseInt(view.getDurationTextField().getText().trim()) : 0;
                Trace.logInfo(getTraceContext(), "lockout duration " + duration);
                appliance.setSecurityLockoutDuration(duration);
                lockoutModified = false;
            }
            // Demoted appliance administrators are written after every other change, including the
            // lockout.
            while (!demoteList.isEmpty())
            {
                user = (User) demoteList.firstElement();
                Trace.logInfo(getTraceContext(), "modify user " + user.getName());
                appliance.modifyUser(user);
                demoteList.removeElement(user);
            }
            return true;
        }
        catch (Exception e)
        {
            // The failing user's name is logged, or null if no user write had started.
            logError("apply failed at user " + ((user == null) ? null : user.getName()), e);
            ampController.showException(this, getTraceContext(),
                    getResource("UsersPanel.applyFailed"), e);
            return false;
        }
    }

    /** Add button: the edit-user dialog for a new user. */
    public void addAction(ActionEvent e)
    {
        try
        {
            // The dialog controller opens with a new user to fill in; the dialog later calls
            // addToAddUserList.
            new UserDialogController(this).setVisible(true);
        }
        catch (Exception exception)
        {
            ampController.showException(this, getTraceContext(),
                    getResource("UsersPanel.dialogFailed"), exception);
        }
    }

    /** Modify button: the edit-user dialog for the selected user. */
    public void modifyAction(ActionEvent e)
    {
        User user = getSelectedUser();
        if (user == null)
        {
            return;
        }
        try
        {
            // The dialog reports changes back through addToModifyUserList and
            // addToModifyAccessList.
            new UserDialogController(this).showModifyUser(user);
        }
        catch (Exception exception)
        {
            ampController.showException(this, getTraceContext(),
                    getResource("UsersPanel.dialogFailed"), exception);
        }
    }

    /** Delete button: removes the selected user, but keeps the last appliance administrator. */
    public void deleteAction(ActionEvent e)
    {
        User user = getSelectedUser();
        if (user == null)
        {
            return;
        }
        // The page never deletes the only remaining appliance administrator; it shows a message
        // naming that level instead.
        if (user.isApplianceAdministrator() && getApplianceAdministratorCount() == 1)
        {
            Message.show(view, ampController.getResource("UsersPanel.lastApplianceAdministrator",
                    new Object[] {ampController.getAppliance().getApplianceAdministratorLabel()}));
            return;
        }
        // The user is dropped from every other queue, so no further write targets a row that is
        // being deleted.
        users.removeElement(user);
        modifyList.removeElement(user);
        demoteList.removeElement(user);
        accessList.removeElement(user);
        unlockList.removeElement(user);
        // A user still waiting to be added was never written, so removing it from addList is
        // enough; only users the appliance already holds are queued for delete.
        if (!addList.removeElement(user))
        {
            deleteList.addElement(user);
        }
        // The whole table is redrawn because a row in the middle may have gone.
        tableModel.fireTableDataChanged();
        setIsModified(true);
    }

    /** Unlock button: unlocks the selected user. */
    public void unlockAction(ActionEvent e)
    {
        User user = getSelectedUser();
        // Nothing happens without a selection or for a user who is not locked.
        if (user == null || !user.isLocked())
        {
            return;
        }
        user.setLockStatus(false);
        // The contains check keeps each user in the queue at most once, however many times it is
        // unlocked.
        if (!unlockList.contains(user))
        {
            unlockList.addElement(user);
        }
        userChanged(user);
        setIsModified(true);
    }

    /** @return the number of users that are appliance administrators */
    public int getApplianceAdministratorCount()
    {
        // Counts only users on the page, including ones still waiting to be added.
        int count = 0;
        for (int i = 0; i < users.size(); i++)
        {
            if (((User) users.elementAt(i)).isApplianceAdministrator())
            {
                count++;
            }
        }
        return count;
    }

    /** Queues a new user, which the edit-user dialog filled in. */
    public void addToAddUserList(User user)
    {
        users.addElement(user);
        addList.addElement(user);
        // The new user is always the last row, so only that row is announced.
        tableModel.fireTableRowsInserted(users.size() - 1, users.size() - 1);
    }

    /**
     *  Queues a modified user; a user still to be added is added as it is now.
     *
     *  @param demotingApplianceAdmin true when an appliance administrator loses
     *          that level: written after the other changes
     */
    public void addToModifyUserList(User user, boolean demotingApplianceAdmin)
    {
        // A user still waiting to be added is written in full by addUser, so no modify is queued
        // for it.
        if (!addList.contains(user))
        {
            modifyList.removeElement(user);
            demoteList.removeElement(user);
            (demotingApplianceAdmin ? demoteList : modifyList).addElement(user);
        }
        // The row is redrawn in every case, whether or not a modify was queued.
        userChanged(user);
    }

    /** Queues the port access list of a user to be written. */
    public void addToModifyAccessList(User user)
    {
        // The contains check keeps each user queued at most once; the list written is the user's
        // ports at Apply time.
        if (!accessList.contains(user))
        {
            accessList.addElement(user);
        }
    }

    /** @return true if a user of that name is listed */
    public boolean userExists(String name)
    {
        for (int i = 0; i < users.size(); i++)
        {
            if (((User) users.elementAt(i)).getName().equals(name))
            {
                return true;
            }
        }
        return false;
    }

    /** @return the number of the appliance's ports */
    public int getPortCount()
    {
        return ports.length;
    }

    public Port getPortAt(int index)
    {
        return ports[index];
    }

    protected User getSelectedUser()
    {
        int row = view.getUserTable().getSelectedRow();
        // The range check returns null for a selection that is out of range for the users vector.
        return (row < 0 || row >= users.size()) ? null : (User) users.elementAt(row);
    }

    protected void userChanged(User user)
    {
        // A user no longer listed causes no row event, but the buttons are still refreshed.
        int row = users.indexOf(user);
        if (row >= 0)
        {
            tableModel.fireTableRowsUpdated(row, row);
        }
        updateButtons();
    }

    protected void updateButtons()
    {
        User user = getSelectedUser();
        view.getModifyButton().setEnabled(user != null);
        view.getDeleteButton().setEnabled(user != null);
        // Unlock is enabled only for a locked user, matching the check in unlockAction.
        view.getUnlockButton().setEnabled(user != null && user.isLocked());
    }

    protected void lockoutChanged()
    {
        // Changes made by updateViewsImpl are not user edits and do not mark the page as modified.
        if (!updatingViews)
        {
            lockoutModified = true;
            setIsModified(true);
        }
    }

    /**
     * Called after a reload, so the queues then match what the appliance holds.
     */
    protected void clearChanges()
    {
        deleteList.removeAllElements();
        addList.removeAllElements();
        modifyList.removeAllElements();
        demoteList.removeAllElements();
        accessList.removeAllElements();
        unlockList.removeAllElements();
        lockoutModified = false;
    }
}
