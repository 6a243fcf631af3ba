package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/**
    Controller for the dialog that adds or modifies a user.
**/
public abstract class EditUserDialogController implements InterfaceController
{
    /**
        Resource manager.
    **/
    static ResourceManager resourceManager = ResourceManager.getManager(
        decodeString(""));

    /**
        User that is being configured.
    **/
    protected User user;

    /**
        Copy of the user that is passed to the access rights dialog.  On Ok its
        access list is applied to <code>user</code>.
    **/
    private User userCopy;

    /**
        Indicates that the access list was modified.
        @see #setIsAccessListModified
        @see #isAccessListModified
    **/
    protected boolean accessListModified = false;

    /**
        UsersPanelController that created this dialog controller.
    **/
    protected UsersPanelController usersPanelController;

    /**
        Reference to the view of this controller.
    **/
    protected InterfaceEditUsersDialog editUsersDialog;

    /**
        AccessRightsDialogController associated with this controller.
        Initially set to null.
    **/
    protected AccessRightsDialogController accessRightsDialogController = null;

    /**
        Indicates that this EditUserDialog is used for adding or
        editing a User.  This field is for internal use only
        and has the following valid values:

        <ul>
        <li><code>3</code> for adding a user
        <li><code>2</code> for modifying a user
        </ul>
    **/
    protected int dialogMode;

    /**
        Indicates that a strong password is required.
    **/
    protected boolean strongPasswordRequired = true;

    /**
        The access levels to be listed in the dialog.
    **/
    protected UserAccessLevel [] accessLevels;

    /**
        Constructs an EditUserDialog.

        @param usersPanelController UsersPanelController that created this
                dialog controller.
        @throws ExceptionConstructorFailed
    **/
    public EditUserDialogController(UsersPanelController usersPanelController)
        throws ExceptionConstructorFailed
    {
        try {
            this.usersPanelController = usersPanelController;

            // Get the applicable access levels for this appliance.

            this.accessLevels = this.usersPanelController.getAmpController().getAppliance().getAccessLevelArray();
        }
        catch (Exception exception) {
            String msg = resourceManager.getString(decodeString(""));
            throw new ExceptionConstructorFailed(msg, exception);
        }
    }

    /**
        Returns the view of this controller.

        @return the view, which is created if it does not exist yet.
    **/
    public Component getView()
    {
        if (editUsersDialog == null) {
            createView();
        }
        return editUsersDialog.getDialog();
    }

    /**
        Initialize the view by adding all action listeners and populating fields.
    **/
    public void initializeView()
    {
        if (editUsersDialog == null) {
            throw new RuntimeException(decodeString(""));
        }

        // Add an item listener to the access level combo box.

        editUsersDialog.getAccessLevelComboBox().addItemListener(
            new ItemListener() {

                public void itemStateChanged(ItemEvent event)
                {
                    UserAccessLevel selectedItem = (UserAccessLevel)event.getItem();
                    if (selectedItem.getValue() == 30) {
                        editUsersDialog.getAccessRightsButton().setEnabled(true);
                    }
                    else {
                        editUsersDialog.getAccessRightsButton().setEnabled(false);
                    }
                }
            });

        // Add the access levels to the combo box.

        for (int index = 0; index < this.accessLevels.length; ++index) {
            this.editUsersDialog.getAccessLevelComboBox().addItem(this.accessLevels[index]);
        }

        this.accessListModified = false;
        this.editUsersDialog.getNameTextField().setText(this.user.getName());
        this.editUsersDialog.getPasswordField().setText(this.user.password);
        this.editUsersDialog.getVerifyPasswordField().setText(this.user.password);
        this.editUsersDialog.getAccessLevelComboBox().setSelectedItem(this.user.getAccessLevel());
        if (user.getAccessLevel().getValue() == 30) {
            this.editUsersDialog.getAccessRightsButton().setEnabled(true);
        }
        else {
            this.editUsersDialog.getAccessRightsButton().setEnabled(false);
        }
        this.editUsersDialog.getDialog().getRootPane().setDefaultButton(
            this.editUsersDialog.getOkButton());
    }

    /**
        Shows the dialog for modifying the settings of a particular user.
        A clone is made of the specified user.  If there are then changes,
        they are made to the original user on ok only.

        @param user the user that may be modified.
    **/
    public void showModifyUser(User user)
    {
        this.dialogMode = 2;
        this.user = user;
        this.userCopy = (User)user.clone();

        createView();
        this.editUsersDialog.getDialog().setTitle(resourceManager.getString(
            decodeString("")));
        this.editUsersDialog.getNameTextField().setEditable(false);
        this.editUsersDialog.getPasswordField().requestFocus();
        this.editUsersDialog.getDialog().setVisible(true);
    }

    /**
        Shows the dialog for adding a new user.
    **/
    public void showAddUser()
        throws ExceptionConstructorFailed
    {
        this.user = null;
        this.userCopy = this.user = usersPanelController.getAmpController().getAppliance().newUser();
        this.dialogMode = 3;

        this.createView();
        this.editUsersDialog.getDialog().setTitle(resourceManager.getString(
            decodeString("")));
        this.editUsersDialog.getNameTextField().setEditable(true);
        this.editUsersDialog.getDialog().getRootPane().setDefaultButton(
            this.editUsersDialog.getOkButton());
        this.editUsersDialog.getNameTextField().requestFocus();
        this.editUsersDialog.getDialog().setVisible(true);
    }

    /**
        Shows the dialog for adding a user or hides the dialog.

        @param visible true to show the dialog, false to make it invisible.
    **/
    public void setVisible(boolean visible)
    {
        try {
            if (visible) {
                this.showAddUser();
                return;
            }

            // Command the dialog to hide.

            this.editUsersDialog.getDialog().setVisible(visible);
        }
        catch (Exception exception) {
            this.usersPanelController.logError(decodeString(""), exception);
            Message.show(
                this.editUsersDialog.getDialog(),
                resourceManager.getString(decodeString("")));
        }
    }

    /**
        This method is called when the access rights button is pressed.
        The controller object is kept in a member for reuse.
    **/
    public void accessRightsAction()
    {
        try {
            if (this.accessRightsDialogController == null) {
                this.accessRightsDialogController = this.createAccessRightsDialogController();
            }
            this.userCopy.name = this.editUsersDialog.getNameTextField().getText();
            this.accessRightsDialogController.showUser(this.userCopy);
        }
        catch(Exception exception) {
            Trace.logError(
                decodeString(""),
                decodeString(""),
                exception);
            String message = resourceManager.getString(decodeString(""));
            Message.show(this.editUsersDialog.getDialog(), message);
        }
    }

    /**
        This method is called when the Cancel button is pressed.
        Cancel dialog and do not apply values to appliance info.
    **/
    public void cancelAction()
    {
        this.editUsersDialog.getDialog().setVisible(false);
        this.editUsersDialog.getDialog().dispose();
    }

    /**
        This method is called when the OK button is pressed.
        Validates the fields, applies the values to the users panel
        controller and closes the dialog, unless the change is refused.
    **/
    public void okAction()
    {
        if (!this.validateFields()) {
            return;
        }
        if (!this.applyValuesToUsersPanelController()) {
            return;
        }
        this.editUsersDialog.getDialog().setVisible(false);
        this.editUsersDialog.getDialog().dispose();
    }

    /**
        Returns true if any of the values in the dialog have changed.

        @return true if any of the values in the dialog have changed.
    **/
    public boolean haveValuesChanged()
    {
        boolean changed = (this.accessListModified);
        if (changed) {
            return changed;
        }
        if (this.dialogMode == 3) {
            return true;
        }
        String name = this.editUsersDialog.getNameTextField().getText();
        name = name.trim();
        String password = new String(this.editUsersDialog.getPasswordField().getPassword());
        password = password.trim();
        UserAccessLevel selectedAccessLevel =
            (UserAccessLevel)this.editUsersDialog.getAccessLevelComboBox().getSelectedItem();
        int selectedAccessLevelValue = selectedAccessLevel.getValue();
        changed = (
            (!this.user.name.equals(name)) ||
             (!this.user.password.equals(password)) ||
             (this.user.getAccessLevel().getValue() != selectedAccessLevelValue));
        return changed;
    }

    /**
        This method is called to apply the values in this dialog to the
        corresponding controller in the UsersPanelController for this appliance.

        @return false if the change was refused and the dialog stays open.
    **/
    public boolean applyValuesToUsersPanelController()
    {
        boolean valuesHaveBeenChanged = this.haveValuesChanged();
        if (valuesHaveBeenChanged) {
            this.usersPanelController.setIsModified(true);
        }

        if (valuesHaveBeenChanged) {
            UserAccessLevel selectedAccessLevel =
                (UserAccessLevel)editUsersDialog.getAccessLevelComboBox().getSelectedItem();
            boolean isOriginalUserApplianceAdministrator =
                this.user.isApplianceAdministrator();
            boolean demotingApplianceAdministrator =
                isOriginalUserApplianceAdministrator && selectedAccessLevel.getValue() != 20;
            if (demotingApplianceAdministrator) {
                int applianceAdministratorCount =
                    this.usersPanelController.getApplianceAdministratorCount();
                if (applianceAdministratorCount == 1) {

                    // Refuse the change when this is the only appliance administrator.

                    String message = MessageFormat.format(
                        resourceManager.getString(decodeString("")),
                        usersPanelController.getAmpController().getAppliance().getApplianceAdministratorLabel());
                    Message.show(editUsersDialog.getDialog(), message);
                    return false;
                }
            }

            // Apply values to user

            String name = this.editUsersDialog.getNameTextField().getText();
            name = name.trim();
            String password = new String(this.editUsersDialog.getPasswordField().getPassword());
            password = password.trim();
            this.user.name = name;
            this.user.password = password;
            this.user.setAccessLevel(selectedAccessLevel);

            if (this.dialogMode == 3) {

                // Add to the list of users to add.

                usersPanelController.addToAddUserList(user);
            }
            else if (this.dialogMode == 2) {

                // Add to the list of users to modify.

                usersPanelController.addToModifyUserList(
                    user, demotingApplianceAdministrator);
            }
            else {
                throw new RuntimeException(resourceManager.getString(decodeString("")));
            }
        }

        // Apply accesslist modifications here

        if (this.accessListModified) {
            this.user.setAccessList(this.userCopy.accessList);
            usersPanelController.addToModifyAccessList(this.user);
        }
        return true;
    }

    /**
        This method validates the user name, password and verify password fields:
        The user name is between 1-16 characters,
        the password is between 3-16 characters and matches the verify password.
    **/
    public boolean validateFields()
    {
        String addInvalidPasswordMsg;
        String modifyInvalidPasswordMsg;
        if (this.strongPasswordRequired) {
            addInvalidPasswordMsg = resourceManager.getString(decodeString(""));
            modifyInvalidPasswordMsg = resourceManager.getString(decodeString(""));
        }
        else {
            addInvalidPasswordMsg = resourceManager.getString(decodeString(""));
            modifyInvalidPasswordMsg = resourceManager.getString(decodeString(""));
        }
        String invalidPasswordTitle = resourceManager.getString(decodeString(""));
        String name = this.editUsersDialog.getNameTextField().getText();
        String message;
        if ((name == null) || (name.length() == 0)) {
            message = resourceManager.getString(decodeString(""));
            Message.show(this.editUsersDialog.getDialog(), message);
            this.editUsersDialog.getNameTextField().requestFocus();
            return false;
        }

        name = name.trim();
        if ((name.length() < 1) || (name.length() > 16)) {
            if (this.dialogMode == 3) {
                message = resourceManager.getString(decodeString(""));
            }
            else {
                message = resourceManager.getString(decodeString(""));
            }
            Message.show(this.editUsersDialog.getDialog(), message);
            this.editUsersDialog.getNameTextField().requestFocus();
            return false;
        }

        char[] passwordCharacters = this.editUsersDialog.getPasswordField().getPassword();
        if (passwordCharacters == null) {
            if (this.dialogMode == 3) {
                message = addInvalidPasswordMsg;
            }
            else {
                message = modifyInvalidPasswordMsg;
            }
            Message.showReasonMessage(
                this.editUsersDialog.getDialog(),
                invalidPasswordTitle,
                message);
            this.editUsersDialog.getPasswordField().requestFocus();
            return false;
        }

        if (passwordCharacters.length == 0) {
            if (this.dialogMode == 3) {
                message = addInvalidPasswordMsg;
            }
            else {
                message = modifyInvalidPasswordMsg;
            }
            Message.showReasonMessage(
                this.editUsersDialog.getDialog(),
                invalidPasswordTitle,
                message);
            this.editUsersDialog.getPasswordField().requestFocus();
            return false;
        }
        String password = new String(passwordCharacters);
        password = password.trim();
        if (password.length() < 3 || password.length() > 16) {
            if (this.dialogMode == 3) {
                message = addInvalidPasswordMsg;
            }
            else {
                message = modifyInvalidPasswordMsg;
            }
            Message.showReasonMessage(
                this.editUsersDialog.getDialog(),
                invalidPasswordTitle,
                message);
            this.editUsersDialog.getPasswordField().requestFocus();
            return false;
        }
        if (this.strongPasswordRequired) {
            boolean foundUppercaseCharacter = false;
            boolean foundLowercaseCharacter = false;
            boolean foundNumberCharacter = false;
            boolean foundSpecialCharacter = false;
            for (int i = 0; i < password.length(); ++i) {
                char ch = password.charAt(i);
                if (!foundUppercaseCharacter &&
                    Character.isUpperCase(ch)) {
                    foundUppercaseCharacter = true;
                    continue;
                }
                if (!foundLowercaseCharacter &&
                    Character.isLowerCase(ch)) {
                    foundLowercaseCharacter = true;
                    continue;
                }
                if (!foundNumberCharacter &&
                    Character.isDigit(ch)) {
                    foundNumberCharacter = true;
                    continue;
                }
                if (!foundSpecialCharacter &&
                    !Character.isLetterOrDigit(ch) &&
                    !Character.isSpaceChar(ch)) {
                    foundSpecialCharacter = true;
                }
            }

            // The password needs upper case, lower case and number characters
            // and must not contain special characters.

            if (!foundNumberCharacter ||
                !foundUppercaseCharacter ||
                !foundLowercaseCharacter ||
                foundSpecialCharacter) {
                if (this.dialogMode == 3) {
                    message = addInvalidPasswordMsg;
                }
                else {
                    message = modifyInvalidPasswordMsg;
                }
                Message.showReasonMessage(
                    this.editUsersDialog.getDialog(),
                    invalidPasswordTitle,
                    message);
                this.editUsersDialog.getPasswordField().requestFocus();
                return false;
            }
        }

        passwordCharacters = this.editUsersDialog.getVerifyPasswordField().getPassword();
        if (passwordCharacters == null) {
            if (this.dialogMode == 3) {
                message = resourceManager.getString(decodeString(""));
            }
            else {
                message = resourceManager.getString(decodeString(""));
            }
            Message.show(this.editUsersDialog.getDialog(), message);
            this.editUsersDialog.getVerifyPasswordField().requestFocus();
            return false;
        }

        if (passwordCharacters.length == 0) {
            if (this.dialogMode == 3) {
                message = resourceManager.getString(decodeString(""));
            }
            else {
                message = resourceManager.getString(decodeString(""));
            }
            Message.show(this.editUsersDialog.getDialog(), message);
            this.editUsersDialog.getVerifyPasswordField().requestFocus();
            return false;
        }
        String verifyPassword = new String(passwordCharacters);
        verifyPassword = verifyPassword.trim();
        boolean verifyPasswordsMatch = password.equals(verifyPassword);
        if (!verifyPasswordsMatch) {
            if (this.dialogMode == 3) {
                message = resourceManager.getString(decodeString(""));
            }
            else {
                message = resourceManager.getString(decodeString(""));
            }
            Message.show(this.editUsersDialog.getDialog(), message);
            this.editUsersDialog.getVerifyPasswordField().requestFocus();
            return false;
        }
        if (this.dialogMode == 3) {
            boolean conflictExists = usersPanelController.userExists(name);
            if (conflictExists) {
                message = resourceManager.getString(decodeString(""));
                Message.show(this.editUsersDialog.getDialog(), message);
                this.editUsersDialog.getNameTextField().requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
        This method sets whether the access rights list was modified.
        @param modified true if the access rights list was modified
    **/
    public void setIsAccessListModified(boolean modified)
    {
        this.accessListModified = modified;
    }

    /**
        This method gets the accessListModified field.
        @return the accessListModified field
    **/
    public boolean isAccessListModified()
    {
        return this.accessListModified;
    }

    /**
        Returns the UsersPanelController that created this dialog controller.
        @return the UsersPanelController that created this dialog controller.
    **/
    public UsersPanelController getUsersPanelController()
    {
        return this.usersPanelController;
    }

    /**
        This creates the appropriate AccessRightsDialogController
        object for this EditUserDialogController.

        @return the AccessRightsDialogController for this
                EditUserDialogController
    **/
    public abstract AccessRightsDialogController createAccessRightsDialogController()
        throws ExceptionConstructorFailed;

    /**
        Sets whether a strong password is required.
        @param isStrongPasswordRequired <code>true</code> to indicate
               that a strong password is required.
    **/
    public void setIsStrongPasswordRequired(boolean isStrongPasswordRequired)
    {
        this.strongPasswordRequired = isStrongPasswordRequired;
    }

    /**
        Returns the url for the access rights dialog help.
        @return the url for the access rights dialog help.
    */
    public abstract String getAccessRightsDialogHelpUrl();

    /**
        Decodes an encoded string by xor-ing each character with a
        repeating key.
    **/
    private static String decodeString(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars);
    }

}
