/*
 * Builds a user-management panel: a scrollable user table beside a column of Add, Modify and
 * Delete buttons and, when enabled, a lockout section with an Unlock button, a checkbox and a
 * duration field. All visible text comes from the shared resource manager through zkmToString. The
 * panel holds no user data or logic. Each button forwards its ActionEvent to the
 * UsersPanelController given at construction, and the getters let that controller reach the table,
 * buttons, field and checkbox directly. The lockout flag must be set before jbInit runs, because
 * jbInit reads it to decide whether the lockout components are configured and added at all.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.gui.components.JTableValtarex;
import com.valtarex.lib.gui.components.JTextFieldValtarex;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 *
 * <p>
 *
 * The JPanelUsersSettings class provides GUI
 * for Manage Users settings.
 *
 * </p>
 *
 */
public class JPanelUsersSettings extends JPanel {
    /**
     * Shared by every instance and loaded once per class; it supplies the localized button, label,
     * border and error texts.
     */
    static ResourceManager resourceManager = ResourceManager
            .getManager(zkmToString(""));
    /**
     * Read only by jbInit; changing it after construction has no effect on the built layout.
     */
    private boolean lockoutVisible;

    GridBagLayout mainLayout;

    JScrollPane userScrollPane;

    JPanel buttonPanel;

    JTableValtarex userTable;

    GridBagLayout buttonPanelLayout;

    JPanel lockoutPanel;

    GridBagLayout lockoutPanelLayout;

    TitledBorder lockoutBorder;

    JCheckBox lockoutCheckBox;

    JLabel durationLabel;

    JTextField durationTextField;

    JLabel durationUnitLabel;

    JButton unlockButton;

    JButton deleteButton;

    JButton modifyButton;

    JButton addButton;

    /**
     * Receives every button action; it is stored as given, without any check.
     */
    protected UsersPanelController controller;

    /**
     * Creates a panel with the lockout section shown and no controller, so the button handlers
     * have no controller to call.
     */
    public JPanelUsersSettings() {
        this(null, true);
    }

    public JPanelUsersSettings(UsersPanelController controller,
            boolean lockoutVisible) {
        // Every component is created before the try block so that jbInit can configure and place
        // them. The lockout flag is assigned only inside the try block, just before jbInit reads
        // it.
        this.lockoutVisible = false;
        mainLayout = new GridBagLayout();
        userScrollPane = new JScrollPane();
        buttonPanel = new JPanel();
        userTable = new JTableValtarex(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        buttonPanelLayout = new GridBagLayout();
        lockoutPanel = new JPanel();
        lockoutPanelLayout = new GridBagLayout();
        lockoutCheckBox = new JCheckBox();
        durationLabel = new JLabel();
        durationTextField = new JTextFieldValtarex();
        durationUnitLabel = new JLabel();
        unlockButton = new JButton();
        deleteButton = new JButton();
        modifyButton = new JButton();
        addButton = new JButton();
        try {
            this.controller = controller;
            this.lockoutVisible = lockoutVisible;
            jbInit();
        } catch (Exception err) {
            // Any exception from jbInit is rethrown unchecked with a localized message, and the
            // original stays attached as the cause.
            String errorMsg = resourceManager
                    .getString(zkmToString(""));
            throw new RuntimeException(errorMsg, err);
        }
    }

    /**
     * Configures and lays out the components in the order the constructor's fields were created.
     * The lockout components get text, borders and listeners only when lockoutVisible is true.
     */
    private void jbInit() throws Exception {
        setLayout(mainLayout);
        buttonPanel.setLayout(buttonPanelLayout);
        if (lockoutVisible) {
            lockoutBorder = new TitledBorder("");
            lockoutPanel.setLayout(lockoutPanelLayout);
            lockoutPanel.setBorder(lockoutBorder);
            unlockButton.setText(resourceManager.getString(
                    zkmToString("")));

            unlockButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    unlockButton_actionPerformed(e);
                }
            });

            lockoutBorder.setTitle(
                    resourceManager.getString(zkmToString("")));

            lockoutCheckBox.setText(resourceManager.getString(
                    zkmToString("")));

            durationTextField.setFont(new Font(zkmToString(""), Font.PLAIN, 12));
            durationTextField
                    .setBorder(BorderFactory.createLoweredBevelBorder());
            durationTextField.setEditable(true);
            // The duration field is created editable but disabled, so it accepts no input until a
            // caller enables it through getDurationTextField.
            durationTextField.setEnabled(false);
            durationLabel.setText(resourceManager.getString(
                    zkmToString("")));

            durationUnitLabel.setText(resourceManager.getString(
                    zkmToString("")));

        }
        deleteButton.setText(
                resourceManager.getString(zkmToString("")));

        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButton_actionPerformed(e);
            }
        });

        modifyButton
                .setText(resourceManager.getString(zkmToString("")));

        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyButton_actionPerformed(e);
            }
        });

        addButton.setText(resourceManager.getString(zkmToString("")));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });
        // The table and the viewport take their backgrounds from UIManager colour keys, so the
        // area below the last row matches the table.
        userTable.setBackground(UIManager.getColor(zkmToString("")));

        userScrollPane.getViewport()
                .setBackground(UIManager.getColor(zkmToString("")));

        // The 300 by 300 preferred size, together with weights of 1.0 and BOTH fill, lets the
        // table area take all extra space in the panel.
        userScrollPane.setPreferredSize(new Dimension(300, 300));
        add(userScrollPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 0, 5), 0, 0));

        // Adding to the viewport makes the table the scroll pane's view; the scroll pane itself
        // was already placed in cell (0,0).
        userScrollPane.getViewport().add(userTable, null);
        // The button column sits in cell (1,0) with zero weight and no fill, so it keeps its
        // natural size at the top left beside the table.
        add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 10, 0, 15), 0, 0));

        // The buttons stack in rows 0 to 2 of their panel, and horizontal fill gives them the
        // width of the widest one.
        buttonPanel.add(addButton,
                new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 5, 0), 0, 0));

        buttonPanel.add(modifyButton,
                new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 5, 0), 0, 0));

        buttonPanel.add(deleteButton,
                new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 5, 0), 0, 0));

        // Without the lockout option, the unlock button and lockout panel are never added,
        // although the getters still return them.
        if (lockoutVisible) {
            buttonPanel.add(unlockButton, new GridBagConstraints(0, 3, 1, 1,
                    1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

            // The lockout panel goes in row 2 under the table. Row 1 holds nothing, so
            // GridBagLayout gives it no height.
            add(lockoutPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 0, 0));

            // Left to right, the lockout row holds the checkbox in column 0, the label in column
            // 1, the field in column 2 and the unit label in column 3.
            lockoutPanel.add(durationLabel,
                    new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 5, 0, 5), 0, 0));

            lockoutPanel.add(durationTextField,
                    new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                            new Insets(6, 0, 6, 0), 0, 0));

            lockoutPanel.add(lockoutCheckBox,
                    new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 5, 0, 0), 0, 0));

            lockoutPanel.add(durationUnitLabel, new GridBagConstraints(3, 0, 1, 1,
                    1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        }
    }

    /**
     * Each handler only passes the event on, so what a click does is decided wholly by the
     * controller.
     */
    void modifyButton_actionPerformed(ActionEvent e) {
        controller.modifyAction(e);
    }

    void deleteButton_actionPerformed(ActionEvent e) {
        controller.deleteAction(e);
    }

    void addButton_actionPerformed(ActionEvent e) {
        controller.addAction(e);
    }

    void unlockButton_actionPerformed(ActionEvent e) {
        controller.unlockAction(e);
    }

    /**
     * The getters return the live components, so callers can fill the table model or enable and
     * disable buttons in place.
     */
    public JTable getUserTable() {
        return userTable;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getUnlockButton() {
        return unlockButton;
    }

    public JButton getModifyButton() {
        return modifyButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JTextField getDurationTextField() {
        return durationTextField;
    }

    public JCheckBox getLockoutCheckBox() {
        return lockoutCheckBox;
    }

    /**
     * Maps a string to one of the same length by XORing each char with one of five constants,
     * picked by the char's position modulo 5. The fifth constant serves both case 4 and the
     * default. XOR is its own inverse, so mapping the result again returns the input.
     */
    private static String zkmToString(String zkmString) {
        char[] cArrayFromZkm = zkmString.toCharArray();
        int iLengthOfArrayFromZkm = cArrayFromZkm.length;
        for (int i = 0; i < iLengthOfArrayFromZkm; i++) {
            int cXorInt;
            switch (i % 5)
            {
            case 0:
                cXorInt = 46;
                break;

            case 1:
                cXorInt = 69;
                break;

            case 2:
                cXorInt = 38;
                break;

            case 3:
                cXorInt = 109;
                break;

            case 4:
            default:
                cXorInt = 18;
            }
            // The cast back to char is needed because XOR on a char and an int yields an int.
            cArrayFromZkm[i] = ((char)(cArrayFromZkm[i] ^ cXorInt));
        }
        return new String(cArrayFromZkm);
    }
}
