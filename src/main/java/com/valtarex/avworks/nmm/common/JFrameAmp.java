/*
 * Builds the main settings window: a tabbed pane with a settings tab, a status tab and a tools
 * tab, above a row of OK, Cancel, Apply and Help buttons. The settings tab puts a category tree on
 * the left and a header and a body container on the right. The header and body each use a
 * CardLayout that getters expose, so outside code can add cards and choose which one shows. Every
 * button press goes to AmpController together with its ActionEvent. The status and tools tabs
 * start empty until their setters supply a panel.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.gui.components.JTreeValtarex;
import com.valtarex.lib.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

public class JFrameAmp extends JFrame
{
    /**
     * Shared across instances and loaded once; every button and tab caption below is looked up in
     * it by a key passed through zkmToString.
     */
    static ResourceManager resources = ResourceManager.getManager(zkmToString(""));
    private static String defaultText = zkmToString("");
    private static Object[] applianceNameArgs = { AVWorksBranding.getApplianceName(true) };
    private static Object[] dsrIqNameArgs = { AVWorksBranding.getDsrIqName(true) };

    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel generalTab = new JPanel();
    
    /**
     * Stays null until setStatusPanel is called, and getStatusPanel returns that null until then;
     * the same holds for toolsPanel.
     */
    JPanelAmpPanel statusPanel;
    JPanel statusTab = new JPanel();

    JPanel toolsPanel;
    JPanel toolsTab = new JPanel();

    JPanel buttonsPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    JButton helpButton = new JButton();
    JButton applyButton = new JButton();
    JButton cancelButton = new JButton();
    JButton spareButton = new JButton();
    JLabel settingsLabel = new JLabel();
    JPanel settingsHeaderPanel = new JPanel();
    JPanel settingsPanel = new JPanel();
    GridBagLayout settingsLayout = new GridBagLayout();
    JButton okButton = new JButton();
    GridBagLayout buttonsLayout = new GridBagLayout();
    CardLayout settingsPanelCardLayout = new CardLayout();
    CardLayout settingsHeaderCardLayout = new CardLayout();
    GridBagLayout generalLayout = new GridBagLayout();
    GridBagLayout treeLayout = new GridBagLayout();
    JScrollPane categoryTreeScrollPane = new JScrollPane();
    JTreeValtarex categoryTree = new JTreeValtarex();

    /**
     * Receives every button press; protected so subclasses can use the same controller.
     */
    protected AmpController controller;
    BorderLayout statusLayout = new BorderLayout();
    BorderLayout toolsLayout = new BorderLayout();

    /**
     * The controller is stored before jbInit, so the listeners find it when a button is pressed.
     * Any exception thrown while building the layout passes to the caller.
     */
    public JFrameAmp(AmpController controller) throws Exception
    {
        this.controller = controller;
        jbInit();
    }

    private void jbInit() throws Exception
    {
        getContentPane().setLayout(contentLayout);
        helpButton.setText(resources.getString(zkmToString("")));
        helpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.helpAction(e);
            }
        });
        // Apply starts disabled, and nothing in this class enables it. Enabling it is left to code
        // that holds the button through getApplyButton.
        applyButton.setEnabled(false);
        applyButton.setText(resources.getString(zkmToString("")));
        applyButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.applyAction(e);
            }
        });

        cancelButton.setText(resources.getString(zkmToString("")));
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.cancelAction(e);
            }
        });
        settingsLabel.setText(resources.getString(zkmToString("")));
        generalTab.setLayout(settingsLayout);
        categoryTreeScrollPane.setViewportView(categoryTree);
        // Sets the tree column's starting size of 156 by 52 pixels, before its 0.2 horizontal
        // weight shares out any extra width.
        categoryTreeScrollPane.setPreferredSize(new Dimension(156, 52));
        settingsHeaderPanel.setLayout(settingsHeaderCardLayout);
        okButton.setText(resources.getString(zkmToString("")));
        // Makes OK the root pane's default button, so pressing Enter in the frame triggers
        // okAction.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controller.okAction(e);
            }
        });
        buttonsPanel.setLayout(buttonsLayout);
        settingsPanel.setLayout(settingsPanelCardLayout);
        categoryTree.setBorder(BorderFactory.createLoweredBevelBorder());
        // With the root hidden and root handles shown, the top-level categories appear as the
        // tree's first level, each with its own expand handle.
        categoryTree.setRootVisible(false);
        categoryTree.setShowsRootHandles(true);
        statusTab.setLayout(statusLayout);
        toolsTab.setLayout(toolsLayout);
        // Only OK's cell has horizontal weight, so all extra width goes to column 0. Anchored
        // EAST, OK then pushes the whole button group to the right.
        buttonsPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The tabbed pane fills row 0 and takes all vertical growth. The button panel sits in row
        // 2, and the unused row 1 collapses to zero height in GridBagLayout.
        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 7, 0, 7), 0, 0));
        tabbedPane.add(generalTab, resources.getString(zkmToString("")));
        generalTab.add(settingsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 5, 0), 0, 0));
        // The header card area starts at column 1 and runs to the last column; ipady 14 adds 14
        // pixels to its minimum height.
        generalTab.add(settingsHeaderPanel, new GridBagConstraints(1, 1, GridBagConstraints.REMAINDER, 1, 0.8, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 11, 11), 0, 14));
        generalTab.add(settingsPanel, new GridBagConstraints(1, 2, 1, GridBagConstraints.REMAINDER, 0.8, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 11, 11), 0, 0));
        // The tree's 0.2 weight against 0.8 for the right-hand containers splits extra width 1:4.
        // For example, 100 extra pixels gives 20 to the tree and 80 to the settings area.
        generalTab.add(categoryTreeScrollPane, new GridBagConstraints(0, 1, 1, GridBagConstraints.REMAINDER, 0.2, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 11, 5), 0, 0));
        getContentPane().add(buttonsPanel, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 7, 11, 7), 0, 0));
        // Tabs are indexed in the order they are added: settings is index 0, status is 1 and tools
        // is 2.
        tabbedPane.add(statusTab, resources.getString(zkmToString("")));
        tabbedPane.add(toolsTab, resources.getString(zkmToString("")));
        buttonsPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
        buttonsPanel.add(applyButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        buttonsPanel.add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    }

    /**
     * removeAll ensures the tab holds only the new panel. Adding it without a constraint puts it
     * in the BorderLayout CENTER, so it fills the tab. invalidate marks the layout as stale so it
     * is redone at the next validation.
     */
    public void setStatusPanel(JPanelAmpPanel panel)
    {
        statusPanel = panel;
        statusTab.removeAll();
        statusTab.add(panel);
        invalidate();
    }
    
    public JPanelAmpPanel getStatusPanel()
    {
        return statusPanel;
    }

    /**
     * Swaps the tools tab content the same way setStatusPanel does for the status tab.
     */
    public void setToolsPanel(JPanel panel)
    {
        toolsPanel = panel;
        toolsTab.removeAll();
        toolsTab.add(panel);
        invalidate();
    }

    public JPanel getToolsPanel()
    {
        return toolsPanel;
    }

    public JTree getCategoryTree()
    {
        return categoryTree;
    }

    public JPanel getButtonsPanel()
    {
        return buttonsPanel;
    }

    public JPanel getSettingsPanelContainer()
    {
        return settingsPanel;
    }

    public JPanel getSettingsHeaderContainer()
    {
        return settingsHeaderPanel;
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }

    public JButton getApplyButton()
    {
        return applyButton;
    }

    public JButton getHelpButton()
    {
        return helpButton;
    }

    /**
     * Each CardLayout works only with the container it lays out. Use this one with
     * getSettingsPanelContainer and the header layout with getSettingsHeaderContainer when calling
     * show or next.
     */
    public CardLayout getSettingsPanelCardLayout()
    {
        return settingsPanelCardLayout;
    }

    public CardLayout getSettingsHeaderCardLayout()
    {
        return settingsHeaderCardLayout;
    }

    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    public JScrollPane getCategoryTreeScrollPane()
    {
        return categoryTreeScrollPane;
    }

    // Decodes an obfuscated string constant.
    private static String zkmToString(String s)
    {
        // Uses the same position-modulo-5 XOR scheme as in the other classes, with this class's
        // own five keys. For example, index 5 gives 5 % 5 = 0 and uses key 112.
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
                    key = 112;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }

}
