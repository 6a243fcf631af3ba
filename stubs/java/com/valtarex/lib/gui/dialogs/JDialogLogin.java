// Stand-in for the maker's dialogs library: the modal user name and password prompt.
package com.valtarex.lib.gui.dialogs;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.util.UsernamePassword;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A modal dialog asking for a user name and password. OK copies both into the
 * credentials it was given; Cancel or closing the window leaves them as they were.
 * The fields and buttons are named "username", "password", "ok" and "cancel".
 */
public class JDialogLogin extends JDialog
{
    private UsernamePassword credentials;
    private JTextField usernameField = new JTextField(20);
    private JPasswordField passwordField = new JPasswordField(20);
    private boolean okPressed = false;

    /**
     * @param owner the owning frame, may be null
     * @param title the title
     * @param creds the credentials shown and, on OK, filled in
     * @throws ExceptionConstructorFailed if there is no display or no credentials
     */
    public JDialogLogin(Frame owner, String title, UsernamePassword creds)
        throws ExceptionConstructorFailed
    {
        super(owner, title, modal(creds));
        init(creds);
    }

    /**
     * @param owner the owning dialog, may be null
     * @param title the title
     * @param creds the credentials shown and, on OK, filled in
     * @throws ExceptionConstructorFailed if there is no display or no credentials
     */
    public JDialogLogin(Dialog owner, String title, UsernamePassword creds)
        throws ExceptionConstructorFailed
    {
        super(owner, title, modal(creds));
        init(creds);
    }

    /**
     * @return true if the dialog was closed with OK
     */
    public boolean wasOkPressed()
    {
        return okPressed;
    }

    /**
     * Checks, before the superclass is built, that the dialog can be built.
     *
     * @param creds the credentials to fill in
     * @return true, the dialog being modal
     * @throws ExceptionConstructorFailed if there is no display or no credentials
     */
    private static boolean modal(UsernamePassword creds) throws ExceptionConstructorFailed
    {
        if (creds == null)
        {
            throw new ExceptionConstructorFailed("No credentials to fill in", null);
        }
        if (GraphicsEnvironment.isHeadless())
        {
            throw new ExceptionConstructorFailed("No display for the login dialog", null);
        }
        return true;
    }

    /**
     * Builds the fields and buttons.
     */
    private void init(UsernamePassword creds)
    {
        credentials = creds;
        usernameField.setName("username");
        usernameField.setText(creds.getUsername());
        passwordField.setName("password");

        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        fields.add(new JLabel("User name:"));
        fields.add(usernameField);
        fields.add(new JLabel("Password:"));
        fields.add(passwordField);

        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.setName("ok");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                credentials.setUsername(usernameField.getText());
                credentials.setPassword(new String(passwordField.getPassword()));
                okPressed = true;
                dispose();
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.setName("cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okPressed = false;
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
