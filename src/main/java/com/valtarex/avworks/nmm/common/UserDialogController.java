/*
 * Controls the edit-user dialog opened from the Users page and builds it as a JDialogEditUser
 * owned by the management window's main frame. createView makes a fresh dialog on each call, fills
 * it through initializeView, then sizes and centres it. The access-rights dialog it spawns gets
 * this controller as its parent, and its help link resolves to the Users page's help entry.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

import java.awt.Component;

/**
    The program's controller of the dialog that adds or modifies a user:
    its view is a JDialogEditUser owned by the AMP window.
**/
public class UserDialogController extends EditUserDialogController
{
    /**
        @param usersPanelController the Users page that opens the dialog.
        @throws ExceptionConstructorFailed
    **/
    public UserDialogController(UsersPanelController usersPanelController)
        throws ExceptionConstructorFailed
    {
        super(usersPanelController);
    }

    /**
        Creates a new dialog for the current user and fills it.

        @return the dialog.
    **/
    public Component createView()
    {
        // A new dialog replaces any earlier one, so each view starts from the state initializeView
        // writes.
        editUsersDialog = new JDialogEditUser(this,
            usersPanelController.getAmpController().getMainFrame());
        initializeView();
        // pack gives the dialog its size first, which setLocationRelativeTo needs in order to
        // centre it on the owner.
        editUsersDialog.getDialog().pack();
        editUsersDialog.getDialog().setLocationRelativeTo(
            editUsersDialog.getDialog().getOwner());
        return editUsersDialog.getDialog();
    }

    public AccessRightsDialogController createAccessRightsDialogController()
        throws ExceptionConstructorFailed
    {
        // The child controller is handed this controller as its parent.
        return new AccessRightsDialogController(this);
    }

    /**
        @return the help page of the Users page.
    **/
    public String getAccessRightsDialogHelpUrl()
    {
        // The access-rights dialog has no help id of its own and uses the Users page's id.
        return usersPanelController.getAmpController().getHelpUrlForId(
            usersPanelController.getHelpID());
    }
}
