/*
 * Builds a dialog for moving entries between two lists, one of entries with no access and one of
 * entries allowed access, with Add and Remove buttons between them and OK, Cancel and Help along
 * the bottom. The dialog holds no access logic of its own: each button press goes straight to the
 * AccessRightsDialogController. The controller fills and reads the lists, the name label and the
 * buttons through the getters. The constructor stores the controller, lays out every component in
 * jbInit and then packs the window, and each visible text comes from a shared ResourceManager.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.gui.components.JListValtarex;
import com.valtarex.lib.gui.dialogs.JDialogCentered;
import com.valtarex.lib.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class JDialogUserAccessRights extends JDialogCentered
{
    /**
     * Shared by every instance and loaded once, when the class is initialized; all label and
     * button texts in jbInit are looked up here, with both the bundle name and the keys passed
     * through zkmToString.
     */
    static ResourceManager resources = ResourceManager.getManager(zkmToString(""));
        
    BorderLayout borderLayout = new BorderLayout();
    JPanel headerPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    GridBagLayout centerLayout = new GridBagLayout();
    JLabel titleLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JPanel addRemovePanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    GridBagLayout headerLayout = new GridBagLayout();
    GridBagLayout addRemoveLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton helpButton = new JButton();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    JLabel allowAccessLabel = new JLabel();
    JLabel noAccessLabel = new JLabel();
    JListValtarex noAccessList = new JListValtarex();
    JListValtarex allowAccessList = new JListValtarex();
    Border borderLine;
    GridBagLayout bottomLayout = new GridBagLayout();
    FlowLayout buttonPanelLayout = new FlowLayout();
    
    /**
     * Target of every button action in this dialog; protected so subclasses can reach the same
     * controller.
     */
    protected AccessRightsDialogController controller;
    JScrollPane noAccessScrollPane = new JScrollPane();
    JScrollPane allowAccessScrollPane = new JScrollPane();
    

    /**
     * The listeners read the controller field each time a button is pressed, so it is stored
     * before jbInit. pack runs last so the window is sized from the preferred sizes of the
     * finished component tree.
     */
    public JDialogUserAccessRights(AccessRightsDialogController controller, JDialog parent)
    {
        super(parent, resources.getString(zkmToString("")), true);
        this.controller = controller;
        
        jbInit();
        pack();
    }

    /**
     * The content pane uses BorderLayout: a header in NORTH, a three-column grid in CENTER
     * (no-access list, Add/Remove, allow-access list) and the OK/Cancel/Help row in SOUTH.
     */
    private void jbInit()
    {
        borderLine = BorderFactory.createLineBorder(Color.gray,2);
        getContentPane().setLayout(borderLayout);
        centerPanel.setLayout(centerLayout);
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setText(resources.getString(zkmToString("")));
        // Starts blank; callers set its text through getNameLabel.
        nameLabel.setText("");
        addButton.setText(resources.getString(zkmToString("")));
        // The Add and Remove listeners go through package-private methods, while the bottom
        // buttons call the controller directly.
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addButton_actionPerformed();
            }
        });
        removeButton.setText(resources.getString(zkmToString("")));
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeButton_actionPerformed();
            }
        });
        headerPanel.setLayout(headerLayout);
        addRemovePanel.setLayout(addRemoveLayout);
        bottomPanel.setLayout(bottomLayout);
        helpButton.setText(resources.getString(zkmToString("")));
        helpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.helpAction();
            }
        });
        cancelButton.setText(resources.getString(zkmToString("")));
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.cancelAction();
            }
        });
        okButton.setText(resources.getString(zkmToString("")));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.okAction();
            }
        });
        buttonPanel.setLayout(buttonPanelLayout);
        allowAccessLabel.setText(resources.getString(zkmToString("")));
        noAccessLabel.setText(resources.getString(zkmToString("")));
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        // Header grid: the title keeps its preferred width (weightx 0), the name label at column 1
        // has weightx 1.0 and takes all extra width, and the separator in row 1 spans both
        // columns.
        headerPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        headerPanel.add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        headerPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1,
                2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        // Column 1 has no weight and no fill, so the Add/Remove buttons keep their preferred size
        // and stay centered between the two lists.
        centerPanel.add(addRemovePanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Both buttons fill their column horizontally, so they get the same width as the wider of
        // the two.
        addRemovePanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        addRemovePanel.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // Both scroll panes have weights 1.0/1.0, so extra space is split evenly between columns 0
        // and 2. For example, 200 extra pixels of width gives each list 100.
        centerPanel.add(noAccessScrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        // The lists go into the scroll panes' viewports, so long lists scroll instead of growing
        // the dialog.
        noAccessScrollPane.getViewport().add(noAccessList, null);
        centerPanel.add(allowAccessScrollPane, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        allowAccessScrollPane.getViewport().add(allowAccessList, null);
        // The allow-access label spans rows 0 and 1 (gridheight 2), while the no-access label sits
        // only in row 1. Both end just above the list row 2.
        centerPanel.add(allowAccessLabel, new GridBagConstraints(2, 0, 1, 2, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
        centerPanel.add(noAccessLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // The button row spans all columns but has fill NONE and anchor EAST, so the buttons sit
        // against the right edge at their preferred size.
        bottomPanel.add(buttonPanel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        // FlowLayout places the buttons left to right in the order they are added: OK, Cancel,
        // Help.
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(helpButton, null);
        }

    /**
     * Package-private hooks that forward Add and Remove presses to the controller.
     */
    void addButton_actionPerformed()
    {
        controller.addAction();
    }
    
    void removeButton_actionPerformed()
    {
        controller.removeAction();
    }

    //Getters
    
    public JLabel getNameLabel()
    {
        // Each getter returns the dialog's own component rather than a copy, so any change the
        // controller makes shows up in the dialog directly.
        return nameLabel;
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public JButton getAddButton()
    {
        return addButton;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }

    public JButton getRemoveButton()
    {
        return removeButton;
    }

    /**
     * The field's JListValtarex type is hidden behind JList, so callers see only the standard list
     * API.
     */
    public JList getNoAccessList()
    {
        return noAccessList;
    }

    public JList getAllowAccessList()
    {
        return allowAccessList;
    }

    public JScrollPane getNoAccessScrollPane()
    {
        return noAccessScrollPane;
    }

    public JScrollPane getAllowAccessScrollPane()
    {
        return allowAccessScrollPane;
    }

    public JPanel getButtonPanel()
    {
        return buttonPanel;
    }

    // Decodes an obfuscated string constant.
    private static String zkmToString(String s)
    {
        // Each character is XORed with one of five keys picked by its position modulo 5. For
        // example, index 7 gives 7 % 5 = 2 and uses key 62. Because XOR undoes itself, running the
        // result through again restores the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int index = i;
            char c = chars[index];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 67;
                    break;
            }
            // The change is made in the array from toCharArray, so the argument string itself is
            // left unchanged.
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
