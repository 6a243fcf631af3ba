/*
 * Gives a user-editing controller the dialog and its controls without tying it to one layout: the
 * name, two password fields, the access level choices, the rights button and OK.
 */
package com.valtarex.avworks.nmm.common;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 *  The view of the dialog that adds or modifies a user.
 */
public interface InterfaceEditUsersDialog
{
    public JDialog getDialog();

    /** @return the combo box holding UserAccessLevel items */
    public JComboBox getAccessLevelComboBox();

    public JButton getAccessRightsButton();

    public JTextField getNameTextField();

    public JPasswordField getPasswordField();

    public JPasswordField getVerifyPasswordField();

    public JButton getOkButton();
}
