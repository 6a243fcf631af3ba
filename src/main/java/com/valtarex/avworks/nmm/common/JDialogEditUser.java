/*
 * Lays out the user dialog and forwards its events. The constructor names each component, takes
 * every caption from the AMP's resources and arranges labels and fields on a grid. It wires OK,
 * Cancel, the access rights button and closing the window to the UserDialogController. The fields
 * start empty; the controller reads and fills them through the InterfaceEditUsersDialog getters.
 */
package com.valtarex.avworks.nmm.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The modal dialog that adds or modifies a user: name, password, verify
 * password, access level and the access rights button, with OK and Cancel.
 * Its buttons call the controller; the controller fills the fields.
 */
public class JDialogEditUser extends JDialog implements InterfaceEditUsersDialog
{
    JTextField nameTextField = new JTextField(16);
    JPasswordField passwordField = new JPasswordField(16);
    JPasswordField verifyPasswordField = new JPasswordField(16);
    /**
     * Starts with no items; the controller supplies the UserAccessLevel entries.
     */
    JComboBox accessLevelComboBox = new JComboBox();
    JButton accessRightsButton = new JButton();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    protected UserDialogController controller;

    /**
     * @param controller the dialog's controller
     * @param owner the AMP window
     */
    public JDialogEditUser(UserDialogController controller, Frame owner)
    {
        // Modal on the AMP window, so setVisible(true) blocks the caller until the dialog is
        // hidden.
        super(owner, true);
        this.controller = controller;
        // Captions come from the AMP that owns the users page, so the controller must already hold
        // its UsersPanelController.
        AmpController amp = controller.getUsersPanelController().getAmpController();
        // Fixed component names identify each control independently of its localized caption.
        nameTextField.setName("name");
        passwordField.setName("password");
        verifyPasswordField.setName("verify");
        accessLevelComboBox.setName("level");
        accessRightsButton.setName("rights");
        okButton.setName("ok");
        cancelButton.setName("cancel");
        accessRightsButton.setText(amp.getResource("EditUser.accessRights"));
        okButton.setText(amp.getResource("EditUser.ok"));
        cancelButton.setText(amp.getResource("EditUser.cancel"));

        JPanel fields = new JPanel(new GridBagLayout());
        // Rows 0 to 3 pair a label in column 0 with its field in column 1; the rights button sits
        // under the fields in row 4.
        addRow(fields, 0, amp.getResource("EditUser.name"), nameTextField);
        addRow(fields, 1, amp.getResource("EditUser.password"), passwordField);
        addRow(fields, 2, amp.getResource("EditUser.verify"), verifyPasswordField);
        addRow(fields, 3, amp.getResource("EditUser.level"), accessLevelComboBox);
        fields.add(accessRightsButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        // The button row spans both columns in row 5, sits at the right edge and has extra space
        // above it.
        fields.add(buttons, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        getContentPane().add(fields);

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JDialogEditUser.this.controller.okAction();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JDialogEditUser.this.controller.cancelAction();
            }
        });
        accessRightsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JDialogEditUser.this.controller.accessRightsAction();
            }
        });
        // Closing from the window frame does nothing on its own; the listener turns it into
        // cancelAction, so closing and Cancel take the same path.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                JDialogEditUser.this.controller.cancelAction();
            }
        });
        setResizable(false);
    }

    private void addRow(JPanel panel, int row, String label, Component field)
    {
        // Labels keep their natural width, while the field gets weight 1 and horizontal fill, so
        // only the field column grows.
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
    }

    public JDialog getDialog()
    {
        return this;
    }

    public JComboBox getAccessLevelComboBox()
    {
        return accessLevelComboBox;
    }

    public JButton getAccessRightsButton()
    {
        return accessRightsButton;
    }

    public JTextField getNameTextField()
    {
        return nameTextField;
    }

    public JPasswordField getPasswordField()
    {
        return passwordField;
    }

    public JPasswordField getVerifyPasswordField()
    {
        return verifyPasswordField;
    }

    public JButton getOkButton()
    {
        return okButton;
    }
}
