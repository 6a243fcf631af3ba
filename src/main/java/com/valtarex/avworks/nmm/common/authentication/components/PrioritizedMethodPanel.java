/*
 * Lays out a borderless table inside a scroll pane, next to a small panel that holds up and down
 * icon buttons and a label. It installs no listeners itself. The getters hand out the table,
 * buttons, scroll pane and label so other code can react to clicks and reorder rows. The public
 * static singleChoice flag is global across all instances and is shared with ListSelectionPanel,
 * which reads it and may flip it.
 */
package com.valtarex.avworks.nmm.common.authentication.components;

import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * This is a panel with a list of authentication types and up- and down-arrow buttons
 * for changing the order of the list.
 *
 */
public class PrioritizedMethodPanel extends JPanel {
    private JButton downButton;
    private JTable table;
    private JScrollPane scrollPane;
    private JLabel reorderLabel;
    private JPanel buttonPanel;
    private JButton upButton;
    /**
     * While this is true, ListSelectionPanel adds at most one radio button.
     */
    public static boolean singleChoice = false;

    /**
     * Constructor.
     */
    public PrioritizedMethodPanel() {
        super();
        initComponents();
        // This runs after initComponents so it applies to the table built there, and it keeps the
        // selection to at most one row at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Component initialization.
     */
    private void initComponents() {
        buttonPanel = new javax.swing.JPanel();
        reorderLabel = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        upButton = new javax.swing.JButton();
        table = new javax.swing.JTable();
        downButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        // The model starts with two rows of two columns, and the second cell of each row is null.
        // The header and cell text come from zkmToString.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {zkmToString(""), null},
                {zkmToString(""), null}
            },
            new String [] {
                zkmToString(""), zkmToString("")
            }
        ));
        // Row selection stays on by default, so turning on column selection as well makes a click
        // select single cells.
        table.setColumnSelectionAllowed(true);

        // Zero spacing and hidden grid lines make the table look like a plain list.
        table.setIntercellSpacing(new java.awt.Dimension(0, 0));
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        scrollPane.setViewportView(table);

        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The scroll pane fills its cell and takes all extra space in both directions, with 11
        // pixels of inset below and 5 on the left.
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 11, 0);
        add(scrollPane, gridBagConstraints1);

        // The icon path is resolved through this class's getResource, so the image must be
        // reachable from this class's loader.
        upButton.setIcon(new ImageIcon(getClass().getResource(zkmToString(""))));
        buttonPanel.add(upButton);

        downButton.setIcon(new ImageIcon(getClass().getResource(zkmToString(""))));
        buttonPanel.add(downButton);

        reorderLabel.setText(zkmToString(""));

        buttonPanel.add(reorderLabel);
        // With default relative constraints, the button panel goes into the cell to the right of
        // the scroll pane.
        add(buttonPanel, new GridBagConstraints());
    }

    /**
     * @return Returns the downButton.
     */
    public JButton getDownButton() {
        return downButton;
    }

    /**
     * @return Returns the upButton.
     */
    public JButton getUpButton() {
        return upButton;
    }

    /**
     * @return Returns the table.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * @return Returns the scrollPane.
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * @return Returns the reorderLabel.
     */
    public JLabel getReorderLabel() {
        return reorderLabel;
    }

    /**
     * Decodes a string obfuscated with a five-value XOR key.
     */
    private static String zkmToString(String msg) {
        char stringArray[] = msg.toCharArray();
        int key = 106;
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters and running the routine twice gives back the input. The
        // starting key value is always overwritten before it is first used.
        for(int i = 0, arrayLen = stringArray.length; i < arrayLen; i++) {
            switch (i % 5) {
            case 0:
                key = 22;
                break;
            case 1:
                key = 92;
                break;
            case 2:
                key = 93;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 106;
                break;
            }
            stringArray[i] ^= key;
        }
        return new String(stringArray);
    }
}
