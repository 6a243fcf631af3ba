/*
 * Builds a settings panel with a read-only name field, a titled area for choosing an
 * authentication method, and a card area that switches between three cards: a tabbed pane of
 * options, a single titled options container, and an empty panel. The constructor stores the
 * controller before building anything, because every label and border title is fetched from it.
 * Callers fill the exposed parts through the getters and then pick the visible card with one of
 * the three show methods. The panel also refuses to be laid out smaller than its preferred size.
 */
package com.valtarex.avworks.nmm.common.authentication.components;

import com.valtarex.avworks.nmm.common.authentication.AuthSettingsPanelController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AuthSettingsPanel extends javax.swing.JPanel {

    /**
     * Package-private; it supplies display text through getResource and must be non-null by the
     * time the constructor runs.
     */
    AuthSettingsPanelController controller;
    private JPanel cardPanel;
    private JPanel contentPanel;
    private JPanel authSelectionPanel;
    private JLabel label;
    private JTextField nameTextField;
    private JPanel noAuthPanel;
    private JPanel optionsContainer;
    private JTabbedPane optionsTabbedPane;
    private JPanel singleAuthPanel;

    /** Creates a new instance of AuthSettingsPanel */
    public AuthSettingsPanel(AuthSettingsPanelController controller) {
        // The assignment must come before initComponents, which calls controller.getResource for
        // every label and title.
        this.controller = controller;
        initComponents();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        label = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
    	authSelectionPanel = new javax.swing.JPanel();
    	contentPanel = new javax.swing.JPanel();
    	cardPanel = new javax.swing.JPanel();
    	singleAuthPanel = new javax.swing.JPanel();
    	optionsTabbedPane = new javax.swing.JTabbedPane();
    	optionsContainer = new javax.swing.JPanel();
    	noAuthPanel = new javax.swing.JPanel();

    	setLayout(new GridBagLayout());
    	label.setText(controller.getResource(zkmToString("")));

    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new Insets(5, 5, 5, 0);
    	add(label, gridBagConstraints);

    	// Thirty-four columns sets the field's preferred width; the user cannot edit it, so its
    	// text can only be set in code through getNameTextField.
    	nameTextField.setColumns(34);
    	nameTextField.setEditable(false);
    	gridBagConstraints = new GridBagConstraints();
    	// REMAINDER ends the row, so the label and field share the first row and each later
    	// component starts its own row.
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    	add(nameTextField, gridBagConstraints);

    	authSelectionPanel.setLayout(new BorderLayout());
    	// This panel gets no children here; its content can only come from code that obtains it
    	// through getAuthSelectionPanel.
    	authSelectionPanel.setBorder(new TitledBorder(controller.getResource(zkmToString(""))));
    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    	add(authSelectionPanel, gridBagConstraints);

    	contentPanel.setLayout(new GridBagLayout());

    	cardPanel.setLayout(new CardLayout());

    	singleAuthPanel.setLayout(new BorderLayout());
    	singleAuthPanel.setBorder(new TitledBorder(controller.getResource(zkmToString(""))));
    	singleAuthPanel.add(optionsTabbedPane);
    	// CardLayout keeps cards in the order they are added: this one first, optionsContainer
    	// second, noAuthPanel third. The show methods move by position, so inserting a card
    	// changes which one each shows.
    	cardPanel.add(singleAuthPanel, zkmToString(""));

    	optionsContainer.setLayout(new BorderLayout());
    	optionsContainer.setBorder(new TitledBorder(controller.getResource(zkmToString(""))));

    	cardPanel.add(optionsContainer, zkmToString(""));

    	cardPanel.add(noAuthPanel, zkmToString(""));

    	// With NORTH anchor and only horizontal fill, the cards stay pinned to the top of
    	// contentPanel instead of stretching vertically.
    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTH;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	contentPanel.add(cardPanel, gridBagConstraints);

    	// contentPanel takes the leftover space in both directions, so extra height goes here
    	// rather than to the rows above it.
    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(contentPanel, gridBagConstraints);
    }

    public JTextField getNameTextField()
    {
    	return nameTextField;
    }

    public JTabbedPane getOptionsTabbedPane()
    {
    	return optionsTabbedPane;
    }

    public JPanel getOptionsContainer()
    {
    	return optionsContainer;
    }

    public JPanel getAuthSelectionPanel()
    {
    	return authSelectionPanel;
    }

    /**
     * This goes to the first card and steps one forward, which lands on optionsContainer.
     */
    public void showSingleAuthMethodOptions()
    {
    	// the options container is the second card
    	((CardLayout)cardPanel.getLayout()).first(cardPanel);
    	((CardLayout)cardPanel.getLayout()).next(cardPanel);
    }

    public void showMultipleAuthMethodOptions()
    {
    	// the tabbed pane is the first card
    	((CardLayout)cardPanel.getLayout()).first(cardPanel);
    }

    public void showNoAuthMethodOptions()
    {
    	// the no-options panel is the last card
    	((CardLayout)cardPanel.getLayout()).last(cardPanel);
    }

    // Never lets the panel be laid out smaller than its preferred size.
    public void reshape(int x, int y, int width, int height)
    {
    	Dimension prefSize = getPreferredSize();
    	getMinimumSize();

    	// For example, a request for 200 by 100 with a preferred size of 350 by 80 is widened to
    	// 350 by 100.
    	super.reshape(x, y, Math.max(width, prefSize.width), Math.max(height, prefSize.height));
    }

// Decodes an obfuscated string with a rotating five-value XOR key.
private static String zkmToString(String str) {char[] c=str.toCharArray();for (int i = 0; i < c.length; i++) 	{char ck;switch (i % 5) {case 0:ck=71;break;case 1:ck=77;break;case 2:ck=56;break;case 3:ck=113;break;default:ck=39;break;}c[i]^=ck;}return new String(c);}}
