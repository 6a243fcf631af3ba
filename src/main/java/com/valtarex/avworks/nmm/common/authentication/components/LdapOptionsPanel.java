/*
 * Builds the Swing form for LDAP authentication settings: a row of option checkboxes above a tab
 * pane with three tabs, one for server connection, one for directory search, and one for query
 * modes and group settings. Every caption is fetched from the AuthMethodController through
 * getResource, with each key first passed through the private decode helper, so the controller
 * must be set before initComponents runs. The panel stores no settings values of its own and
 * exposes its input components through getters, so reading or changing the form goes through those
 * components. Every GridBagLayout here relies on relative placement, so the order of the add calls
 * decides which cell each component lands in. Construction also bumps a static counter on
 * JPanelAmpPanel when a flag on PrioritizedMethodPanel is set.
 */
package com.valtarex.avworks.nmm.common.authentication.components;

import com.valtarex.avworks.nmm.common.JPanelAmpPanel;
import com.valtarex.avworks.nmm.common.authentication.AuthMethodController;
import com.valtarex.lib.gui.components.JTextFieldValtarex;
import com.valtarex.lib.gui.components.JTextFieldIPAddress;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LdapOptionsPanel extends JPanel {

    /**
     * Source of every caption and tab title, used throughout initComponents, so it must be
     * non-null by then. It is protected, so subclasses can reach it directly.
     */
    protected AuthMethodController authMethodController;

    /**
     * Caption of the last serverPanel row, which holds the two protocol button panels.
     */
    private JLabel ldapModeLabel;

    /**
     * Grid of address, port and protocol inputs, laid out as a label column, a primary column and
     * a secondary column. It is placed in the center of connectionPanel.
     */
    private JPanel serverPanel;

    private JPanel primaryLdapModePanel;

    private JPanel secondaryLdapModePanel;

    /**
     * Empty panel added last in searchPanel to fill the final grid row.
     */
    private JPanel searchFillerPanel;

    /**
     * Empty panel that is the only component in authPanel with non-zero weighty, so it takes all
     * spare height and keeps the rows above packed at the top.
     */
    private JPanel groupFillerPanel;

    private JLabel accessControlLabel;

    private JTextField accessControlTextField;

    private JLabel applianceQueryModeLabel;

    private JLabel groupContainerLabel;

    private JTextField groupContainerTextField;

    private JLabel groupMaskLabel;

    private JTextField groupMaskTextField;

    private JCheckBox ldapForAuthOnlyCheckbox;

    private JPanel optionsPanel;

    /**
     * One caption for the whole port row. It sits in the label column and serves both
     * primaryPortTextField and secondaryPortTextField.
     */
    private JLabel primaryPortLabel;

    /**
     * Primary server address. Its column is headed by primaryHostLabel and its row by hostLabel.
     */
    private JTextFieldIPAddress primaryIpTextField;

    /**
     * Heading above the primary column of serverPanel.
     */
    private JLabel primaryHostLabel;

    /**
     * Primary server protocol choice, placed with primaryLdapsRadioButton inside
     * primaryLdapModePanel.
     */
    private JRadioButton primaryLdapRadioButton;
    private JRadioButton primaryLdapsRadioButton;
    private JTextFieldValtarex primaryPortTextField;
    private JPanel authPanel;

    private JCheckBox schemaExtensionCheckBox;

    private JLabel searchBaseLabel;

    private JTextField searchBaseTextField;

    private JLabel searchDnLabel;

    private JTextField searchDnTextField;

    private JLabel searchPasswordLabel;

    private JPasswordField searchPasswordTextField;

    private JPanel searchPanel;

    /**
     * Secondary server address, in the third column of serverPanel under secondaryHostLabel.
     */
    private JTextFieldIPAddress secondaryIpTextField;

    private JLabel secondaryHostLabel;

    private JRadioButton secondaryLdapRadioButton;

    private JRadioButton secondaryLdapsRadioButton;

    private JTextFieldValtarex secondaryPortTextField;

    /**
     * Row caption shared by both address fields, not tied to either one.
     */
    private JLabel hostLabel;

    private JRadioButton serverModeAttributeRadioButton;

    private JRadioButton serverModeBasicRadioButton;

    private JRadioButton serverModeGroupRadioButton;

    private JPanel serverModePanel;

    private JLabel serverQueryModeLabel;

    /**
     * Content of the first tab. It wraps serverPanel in a BorderLayout.
     */
    private JPanel connectionPanel;

    /**
     * Empty component in the top-left cell of serverPanel, above the label column, so the primary
     * and secondary headings land over their own columns.
     */
    private JPanel connectionFillerPanel;

    private JRadioButton switchModeAttributeRadioButton;

    private JRadioButton switchModeBasicRadioButton;

    private JRadioButton switchModeGroupRadioButton;

    private JPanel switchModePanel;

    /**
     * Holds three tabs in the order connection, search, then authPanel, which gives them indices
     * 0, 1 and 2.
     */
    private JTabbedPane tabbedPane;

    private JLabel targetMaskLabel;

    private JTextField targetMaskTextField;

    private JLabel uidMaskLabel;

    private JTextField uidMaskTextField;

    private JCheckBox ldapSyntaxValidationCheckbox;

    /**
     * Stores the controller before initComponents because every caption lookup there calls it. A
     * null controller fails with a NullPointerException at the first setText. Preferred widths are
     * set only after the components exist.
     */
    public LdapOptionsPanel(AuthMethodController authMethodController) {
        super();
        // The flag is read once, before any component is built, so a change to it during
        // initComponents does not affect whether the counter is bumped.
        boolean trackingEnabled = PrioritizedMethodPanel.singleChoice;
        this.authMethodController = authMethodController;
        initComponents();
        // setColumns must follow initComponents, since the fields are created there. Address and
        // port fields get 10 columns and the text and password fields get 20. Because the fields
        // use fill HORIZONTAL, these widths set the preferred size the grid starts from before it
        // shares out spare width.
        primaryIpTextField.setColumns(10);
        secondaryIpTextField.setColumns(10);
        primaryPortTextField.setColumns(10);
        secondaryPortTextField.setColumns(10);
        searchDnTextField.setColumns(20);
        searchPasswordTextField.setColumns(20);
        searchBaseTextField.setColumns(20);
        uidMaskTextField.setColumns(20);
        groupContainerTextField.setColumns(20);
        groupMaskTextField.setColumns(20);
        accessControlTextField.setColumns(20);
        targetMaskTextField.setColumns(20);
        // Shared counter, only advanced while the flag is set
        if (trackingEnabled) {
            // Reads the static value, increments it and writes it back, so each panel built with
            // the flag set adds exactly one.
            int count = JPanelAmpPanel.pendingCount;
            count++;
            JPanelAmpPanel.pendingCount = count;
        }
    }

    /**
     * Creates every component first, then lays them out section by section: the options row on
     * this panel, the three tab panels added to tabbedPane, and tabbedPane itself last. No
     * constraint sets gridx or gridy, so GridBagLayout puts each added component in the next cell
     * of the current row, and a gridwidth of REMAINDER closes that row. Reordering the add calls
     * moves components to other cells.
     */
    private void initComponents() {
        optionsPanel = new JPanel();
        ldapForAuthOnlyCheckbox = new JCheckBox();
        ldapSyntaxValidationCheckbox = new JCheckBox();
        schemaExtensionCheckBox = new JCheckBox();
        tabbedPane = new JTabbedPane();
        connectionPanel = new JPanel();
        serverPanel = new JPanel();
        connectionFillerPanel = new JPanel();
        primaryHostLabel = new JLabel();
        secondaryHostLabel = new JLabel();
        hostLabel = new JLabel();
        primaryIpTextField = new JTextFieldIPAddress();
        secondaryIpTextField = new JTextFieldIPAddress();
        primaryPortLabel = new JLabel();
        primaryPortTextField = new JTextFieldValtarex();
        secondaryPortTextField = new JTextFieldValtarex();
        ldapModeLabel = new JLabel();
        primaryLdapModePanel = new JPanel();
        primaryLdapRadioButton = new JRadioButton();
        primaryLdapsRadioButton = new JRadioButton();
        secondaryLdapModePanel = new JPanel();
        secondaryLdapRadioButton = new JRadioButton();
        secondaryLdapsRadioButton = new JRadioButton();
        searchPanel = new JPanel();
        searchDnLabel = new JLabel();
        searchDnTextField = new JTextField();
        searchPasswordLabel = new JLabel();
        searchPasswordTextField = new JPasswordField();
        searchBaseLabel = new JLabel();
        searchBaseTextField = new JTextField();
        uidMaskLabel = new JLabel();
        uidMaskTextField = new JTextField();
        searchFillerPanel = new JPanel();
        authPanel = new JPanel();
        applianceQueryModeLabel = new JLabel();
        switchModePanel = new JPanel();
        switchModeBasicRadioButton = new JRadioButton();
        switchModeAttributeRadioButton = new JRadioButton();
        switchModeGroupRadioButton = new JRadioButton();
        serverQueryModeLabel = new JLabel();
        serverModePanel = new JPanel();
        serverModeBasicRadioButton = new JRadioButton();
        serverModeAttributeRadioButton = new JRadioButton();
        serverModeGroupRadioButton = new JRadioButton();
        groupContainerLabel = new JLabel();
        groupContainerTextField = new JTextField();
        groupMaskLabel = new JLabel();
        groupMaskTextField = new JTextField();
        targetMaskLabel = new JLabel();
        targetMaskTextField = new JTextField();
        accessControlLabel = new JLabel();
        accessControlTextField = new JTextField();
        groupFillerPanel = new JPanel();

        // The outer panel has two rows: optionsPanel, which ends its row with REMAINDER, and
        // tabbedPane below it.
        setLayout(new GridBagLayout());

        // ======== optionsPanel ========
        {
            optionsPanel.setLayout(new GridBagLayout());

            // ---- ldapForAuthOnlyCheckbox ----
            ldapForAuthOnlyCheckbox.setText(authMethodController.getResource(decode("")));
            // First cell of the options row. weightx 1.0 lets it share spare width with the
            // validation checkbox beside it.
            GridBagConstraints gbcUseForAuthOnlyCheckBox = new GridBagConstraints();
            gbcUseForAuthOnlyCheckBox.fill = GridBagConstraints.HORIZONTAL;
            gbcUseForAuthOnlyCheckBox.insets = new Insets(0, 5, 5, 5);
            gbcUseForAuthOnlyCheckBox.weightx = 1.0;
            optionsPanel.add(ldapForAuthOnlyCheckbox, gbcUseForAuthOnlyCheckBox);

            // ---- ldapSyntaxValidationCheckbox ----
            ldapSyntaxValidationCheckbox.setText(authMethodController.getResource(decode("")) + "");
            // With fill HORIZONTAL the checkbox spans its whole cell, so the trailing alignment is
            // what moves its box and text to the right edge.
            ldapSyntaxValidationCheckbox.setHorizontalAlignment(SwingConstants.TRAILING);
            GridBagConstraints gbcSyntaxValidationCheckBox = new GridBagConstraints();
            // REMAINDER ends the first options row after two cells, so the schema checkbox starts
            // a second row in the first column.
            gbcSyntaxValidationCheckBox.gridwidth = GridBagConstraints.REMAINDER;
            gbcSyntaxValidationCheckBox.fill = GridBagConstraints.HORIZONTAL;
            gbcSyntaxValidationCheckBox.insets = new Insets(0, 5, 5, 5);
            gbcSyntaxValidationCheckBox.weightx = 1.0;
            gbcSyntaxValidationCheckBox.anchor = GridBagConstraints.EAST;
            optionsPanel.add(ldapSyntaxValidationCheckbox, gbcSyntaxValidationCheckBox);

            // ---- schemaExtensionCheckBox ----
            schemaExtensionCheckBox.setText(authMethodController.getResource(decode("")) + "");
            // Second row, first column. fill HORIZONTAL stretches it to the width the checkbox
            // above gives that column.
            GridBagConstraints gbcSchemaExtensionCheckBox = new GridBagConstraints();
            gbcSchemaExtensionCheckBox.fill = GridBagConstraints.HORIZONTAL;
            gbcSchemaExtensionCheckBox.insets = new Insets(0, 5, 5, 5);
            optionsPanel.add(schemaExtensionCheckBox, gbcSchemaExtensionCheckBox);
        }

        // The options row spans the full width and, with weightx 1, stretches horizontally. It has
        // no weighty, so spare height goes to tabbedPane instead.
        GridBagConstraints gbcOptionsPanel = new GridBagConstraints();
        gbcOptionsPanel.gridwidth = GridBagConstraints.REMAINDER;
        gbcOptionsPanel.fill = GridBagConstraints.HORIZONTAL;
        gbcOptionsPanel.anchor = GridBagConstraints.WEST;
        gbcOptionsPanel.weightx = 1;
        add(optionsPanel, gbcOptionsPanel);

        // ======== connectionPanel ========
        {
            // serverPanel is added later without a constraint, which puts it in the BorderLayout
            // CENTER region, so it gets all of the tab's space.
            connectionPanel.setLayout(new BorderLayout());

            // ======== serverPanel ========
            {
                serverPanel.setLayout(new GridBagLayout());

                // ---- connectionFillerPanel ----
                GridBagConstraints gbcConnectionFillerPanel = new GridBagConstraints();
                // Every serverPanel cell has weighty 1.0, so extra height is shared evenly among
                // the four rows instead of collecting under the last one.
                gbcConnectionFillerPanel.weighty = 1.0;
                serverPanel.add(connectionFillerPanel, gbcConnectionFillerPanel);

                // ---- primaryHostLabel ----
                primaryHostLabel.setText(authMethodController.getResource(decode("")));
                // The heading row has three cells: the filler, this primary heading, and the
                // secondary heading, which ends the row with REMAINDER.
                GridBagConstraints gbcPrimaryHostLabel = new GridBagConstraints();
                gbcPrimaryHostLabel.weighty = 1.0;
                gbcPrimaryHostLabel.insets = new Insets(5, 5, 5, 5);
                serverPanel.add(primaryHostLabel, gbcPrimaryHostLabel);

                // ---- secondaryHostLabel ----
                secondaryHostLabel.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcSecondaryHostLabel = new GridBagConstraints();
                gbcSecondaryHostLabel.gridwidth = GridBagConstraints.REMAINDER;
                gbcSecondaryHostLabel.weighty = 1.0;
                gbcSecondaryHostLabel.insets = new Insets(5, 5, 5, 5);
                serverPanel.add(secondaryHostLabel, gbcSecondaryHostLabel);

                // ---- hostLabel ----
                hostLabel.setText(authMethodController.getResource(decode("")));
                // Starts the address row. The left inset of 10 and the EAST anchor right-align the
                // caption against the field beside it.
                GridBagConstraints gbcHostLabel = new GridBagConstraints();
                gbcHostLabel.weighty = 1.0;
                gbcHostLabel.insets = new Insets(5, 10, 5, 5);
                gbcHostLabel.anchor = GridBagConstraints.EAST;
                serverPanel.add(hostLabel, gbcHostLabel);

                // ---- primaryIpTextField ----
                GridBagConstraints gbcPrimaryIpTextField = new GridBagConstraints();
                // weightx 1.0 on both address fields, and on both port fields below, splits spare
                // width evenly between the primary and secondary columns.
                gbcPrimaryIpTextField.weightx = 1.0;
                gbcPrimaryIpTextField.weighty = 1.0;
                gbcPrimaryIpTextField.insets = new Insets(5, 5, 5, 5);
                gbcPrimaryIpTextField.fill = GridBagConstraints.HORIZONTAL;
                serverPanel.add(primaryIpTextField, gbcPrimaryIpTextField);

                // ---- secondaryIpTextField ----
                GridBagConstraints gbcSecondaryIpTextField = new GridBagConstraints();
                // Ends the address row. Its right inset of 10 mirrors the left inset of 10 on
                // hostLabel, so the grid has the same margin on both sides.
                gbcSecondaryIpTextField.gridwidth = GridBagConstraints.REMAINDER;
                gbcSecondaryIpTextField.weightx = 1.0;
                gbcSecondaryIpTextField.weighty = 1.0;
                gbcSecondaryIpTextField.insets = new Insets(5, 5, 5, 10);
                gbcSecondaryIpTextField.fill = GridBagConstraints.HORIZONTAL;
                serverPanel.add(secondaryIpTextField, gbcSecondaryIpTextField);

                // ---- primaryPortLabel ----
                primaryPortLabel.setText(authMethodController.getResource(decode("")));
                // The port row follows the same three-cell pattern: caption, primary field, then
                // secondary field with REMAINDER.
                GridBagConstraints gbcPrimaryPortLabel = new GridBagConstraints();
                gbcPrimaryPortLabel.weighty = 1.0;
                gbcPrimaryPortLabel.insets = new Insets(5, 5, 5, 5);
                gbcPrimaryPortLabel.anchor = GridBagConstraints.EAST;
                serverPanel.add(primaryPortLabel, gbcPrimaryPortLabel);

                // ---- primaryPortTextField ----
                GridBagConstraints gbcPrimaryPortTextField = new GridBagConstraints();
                gbcPrimaryPortTextField.weightx = 1.0;
                gbcPrimaryPortTextField.weighty = 1.0;
                gbcPrimaryPortTextField.insets = new Insets(5, 5, 5, 5);
                gbcPrimaryPortTextField.fill = GridBagConstraints.HORIZONTAL;
                serverPanel.add(primaryPortTextField, gbcPrimaryPortTextField);

                // ---- secondaryPortTextField ----
                GridBagConstraints gbcSecondaryPortTextField = new GridBagConstraints();
                gbcSecondaryPortTextField.gridwidth = GridBagConstraints.REMAINDER;
                gbcSecondaryPortTextField.weightx = 1.0;
                gbcSecondaryPortTextField.weighty = 1.0;
                gbcSecondaryPortTextField.insets = new Insets(5, 5, 5, 10);
                gbcSecondaryPortTextField.fill = GridBagConstraints.HORIZONTAL;
                serverPanel.add(secondaryPortTextField, gbcSecondaryPortTextField);

                // ---- ldapModeLabel ----
                ldapModeLabel.setText(authMethodController.getResource(decode("")));
                // Caption for the protocol row. It has no anchor, so unlike the EAST-anchored
                // captions above it stays centered in the label column.
                GridBagConstraints gbcLdapModeLabel = new GridBagConstraints();
                gbcLdapModeLabel.weighty = 1.0;
                gbcLdapModeLabel.insets = new Insets(5, 10, 5, 5);
                serverPanel.add(ldapModeLabel, gbcLdapModeLabel);

                // ======== primaryLdapModePanel ========

                // ---- primaryLdapRadioButton ----
                primaryLdapRadioButton.setText(authMethodController.getResource(decode("")));
                // primaryLdapModePanel keeps the default JPanel FlowLayout, so its two radio
                // buttons sit side by side in the order they are added.
                primaryLdapModePanel.add(primaryLdapRadioButton);

                // ---- primaryLdapsRadioButton ----
                primaryLdapsRadioButton.setText(authMethodController.getResource(decode("")));
                primaryLdapModePanel.add(primaryLdapsRadioButton);
                // The protocol panels have no fill, so each keeps its preferred width and is
                // centered in its column.
                GridBagConstraints gbcLdapModePanel = new GridBagConstraints();
                gbcLdapModePanel.weighty = 1.0;
                gbcLdapModePanel.insets = new Insets(5, 5, 5, 5);
                serverPanel.add(primaryLdapModePanel, gbcLdapModePanel);

                // ======== secondaryLdapModePanel ========

                // ---- secondaryLdapRadioButton ----
                secondaryLdapRadioButton.setText(authMethodController.getResource(decode("")));
                secondaryLdapModePanel.add(secondaryLdapRadioButton);

                // ---- secondaryLdapsRadioButton ----
                secondaryLdapsRadioButton.setText(authMethodController.getResource(decode("")));
                secondaryLdapModePanel.add(secondaryLdapsRadioButton);
                // REMAINDER ends the last serverPanel row.
                GridBagConstraints gbcSecondaryLdapModePanel = new GridBagConstraints();
                gbcSecondaryLdapModePanel.gridwidth = GridBagConstraints.REMAINDER;
                gbcSecondaryLdapModePanel.weighty = 1.0;
                gbcSecondaryLdapModePanel.insets = new Insets(5, 5, 5, 10);
                serverPanel.add(secondaryLdapModePanel, gbcSecondaryLdapModePanel);
            }
            connectionPanel.add(serverPanel);
        }
        // First tab. Its title also comes from the controller.
        tabbedPane.addTab(authMethodController.getResource(decode("")), connectionPanel);

        // ======== searchPanel ========
        {
            // One label and field pair per row: each caption is anchored EAST in column one, and
            // each field ends its row with REMAINDER.
            searchPanel.setLayout(new GridBagLayout());

            // ---- searchDnLabel ----
            searchDnLabel.setText(authMethodController.getResource(decode("")));
            // The top inset of 10 on this first row, rather than the 5 used on later rows, adds
            // space below the tab edge.
            GridBagConstraints gbcSearchDnLabel = new GridBagConstraints();
            gbcSearchDnLabel.weighty = 1.0;
            gbcSearchDnLabel.insets = new Insets(10, 10, 5, 5);
            gbcSearchDnLabel.anchor = GridBagConstraints.EAST;
            searchPanel.add(searchDnLabel, gbcSearchDnLabel);

            // ---- searchDnTextField ----
            GridBagConstraints gbcSearchDnTextField = new GridBagConstraints();
            // Each search field has fill HORIZONTAL and weightx 1.0, so the second column takes
            // all spare width.
            gbcSearchDnTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcSearchDnTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcSearchDnTextField.weightx = 1.0;
            gbcSearchDnTextField.weighty = 1.0;
            gbcSearchDnTextField.insets = new Insets(10, 5, 5, 10);
            searchPanel.add(searchDnTextField, gbcSearchDnTextField);

            // ---- searchPasswordLabel ----
            searchPasswordLabel.setText(authMethodController.getResource(decode("")));
            GridBagConstraints gbcSearchPasswordLabel = new GridBagConstraints();
            gbcSearchPasswordLabel.weighty = 1.0;
            gbcSearchPasswordLabel.insets = new Insets(5, 10, 5, 5);
            gbcSearchPasswordLabel.anchor = GridBagConstraints.EAST;
            searchPanel.add(searchPasswordLabel, gbcSearchPasswordLabel);

            // ---- searchPasswordTextField ----
            GridBagConstraints gbcSearchPasswordTextField = new GridBagConstraints();
            gbcSearchPasswordTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcSearchPasswordTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcSearchPasswordTextField.weightx = 1.0;
            gbcSearchPasswordTextField.weighty = 1.0;
            gbcSearchPasswordTextField.insets = new Insets(5, 5, 5, 10);
            searchPanel.add(searchPasswordTextField, gbcSearchPasswordTextField);

            // ---- searchBaseLabel ----
            searchBaseLabel.setText(authMethodController.getResource(decode("")));
            GridBagConstraints gbcSearchBaseLabel = new GridBagConstraints();
            gbcSearchBaseLabel.weighty = 1.0;
            gbcSearchBaseLabel.insets = new Insets(5, 10, 5, 5);
            gbcSearchBaseLabel.anchor = GridBagConstraints.EAST;
            searchPanel.add(searchBaseLabel, gbcSearchBaseLabel);

            // ---- searchBaseTextField ----
            GridBagConstraints gbcSearchBaseTextField = new GridBagConstraints();
            gbcSearchBaseTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcSearchBaseTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcSearchBaseTextField.weightx = 1.0;
            gbcSearchBaseTextField.weighty = 1.0;
            gbcSearchBaseTextField.insets = new Insets(5, 5, 5, 10);
            searchPanel.add(searchBaseTextField, gbcSearchBaseTextField);

            // ---- uidMaskLabel ----
            uidMaskLabel.setText(authMethodController.getResource(decode("")));
            // NORTH on both this caption and its field pins the last pair to the top of its row.
            // Every searchPanel row has weighty 1.0, so each row can be taller than its contents.
            GridBagConstraints gbcUidMaskLabel = new GridBagConstraints();
            gbcUidMaskLabel.weighty = 1.0;
            gbcUidMaskLabel.insets = new Insets(5, 10, 5, 5);
            gbcUidMaskLabel.anchor = GridBagConstraints.NORTH;
            searchPanel.add(uidMaskLabel, gbcUidMaskLabel);

            // ---- uidMaskTextField ----
            GridBagConstraints gbcUidMaskTextField = new GridBagConstraints();
            // This field sets no weightx, but the column already gets its weight from the fields
            // above, so it still stretches to their width.
            gbcUidMaskTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcUidMaskTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcUidMaskTextField.anchor = GridBagConstraints.NORTH;
            gbcUidMaskTextField.weighty = 1.0;
            gbcUidMaskTextField.insets = new Insets(5, 5, 5, 10);
            searchPanel.add(uidMaskTextField, gbcUidMaskTextField);

            // ---- searchFillerPanel ----
            GridBagConstraints gbcSearchFillerPanel = new GridBagConstraints();
            // Filler row with fill BOTH. Its weighty of 1.0 gives it one equal share of spare
            // height, the same as each of the four rows above.
            gbcSearchFillerPanel.gridwidth = GridBagConstraints.REMAINDER;
            gbcSearchFillerPanel.fill = GridBagConstraints.BOTH;
            gbcSearchFillerPanel.weightx = 1.0;
            gbcSearchFillerPanel.weighty = 1.0;
            searchPanel.add(searchFillerPanel, gbcSearchFillerPanel);
        }
        // Second tab.
        tabbedPane.addTab(authMethodController.getResource(decode("")), searchPanel);

        // ======== authPanel ========
        {
            // Holds two query-mode rows, each a caption plus a panel of three radio buttons, then
            // four caption and field pairs, then a filler. Only the filler has weighty, so all
            // spare height collects at the bottom.
            authPanel.setLayout(new GridBagLayout());

            // ---- applianceQueryModeLabel ----
            applianceQueryModeLabel.setText(authMethodController.getResource(decode("")));
            // Insets of 2 above and below keep the two query-mode rows close together.
            GridBagConstraints gbcApplianceQueryModeLabel = new GridBagConstraints();
            gbcApplianceQueryModeLabel.anchor = GridBagConstraints.EAST;
            gbcApplianceQueryModeLabel.insets = new Insets(2, 5, 2, 5);
            authPanel.add(applianceQueryModeLabel, gbcApplianceQueryModeLabel);

            // ======== switchModePanel ========
            {
                // Nested grid: the three buttons share one row, and weightx 1.0 on each spreads
                // them evenly across the panel's width.
                switchModePanel.setLayout(new GridBagLayout());

                // ---- switchModeBasicRadioButton ----
                switchModeBasicRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcModeBasicRadioButton = new GridBagConstraints();
                gbcModeBasicRadioButton.weightx = 1.0;
                gbcModeBasicRadioButton.insets = new Insets(5, 5, 2, 5);
                switchModePanel.add(switchModeBasicRadioButton, gbcModeBasicRadioButton);

                // ---- switchModeAttributeRadioButton ----
                switchModeAttributeRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcModeAttributeRadioButton = new GridBagConstraints();
                gbcModeAttributeRadioButton.weightx = 1.0;
                gbcModeAttributeRadioButton.insets = new Insets(5, 5, 2, 5);
                switchModePanel.add(switchModeAttributeRadioButton, gbcModeAttributeRadioButton);

                // ---- switchModeGroupRadioButton ----
                switchModeGroupRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcModeGroupRadioButton = new GridBagConstraints();
                gbcModeGroupRadioButton.weightx = 1.0;
                gbcModeGroupRadioButton.insets = new Insets(5, 5, 2, 5);
                switchModePanel.add(switchModeGroupRadioButton, gbcModeGroupRadioButton);
            }
            // Ends the first query-mode row. fill HORIZONTAL with weightx 1.0 lets the button
            // panel, and its even spacing, span the whole second column.
            GridBagConstraints gbcSwitchModePanel = new GridBagConstraints();
            gbcSwitchModePanel.gridwidth = GridBagConstraints.REMAINDER;
            gbcSwitchModePanel.fill = GridBagConstraints.HORIZONTAL;
            gbcSwitchModePanel.weightx = 1.0;
            gbcSwitchModePanel.insets = new Insets(0, 5, 0, 5);
            authPanel.add(switchModePanel, gbcSwitchModePanel);

            // ---- serverQueryModeLabel ----
            serverQueryModeLabel.setText(authMethodController.getResource(decode("")));
            // Second query-mode row, built the same way. Its buttons use top inset 2 and bottom
            // inset 5, the reverse of the row above, so the two rows read as a pair.
            GridBagConstraints gbcServerQueryModeLabel = new GridBagConstraints();
            gbcServerQueryModeLabel.anchor = GridBagConstraints.EAST;
            gbcServerQueryModeLabel.insets = new Insets(2, 5, 2, 5);
            authPanel.add(serverQueryModeLabel, gbcServerQueryModeLabel);

            // ======== serverModePanel ========
            {
                // Same three-button grid as switchModePanel.
                serverModePanel.setLayout(new GridBagLayout());

                // ---- serverModeBasicRadioButton ----
                serverModeBasicRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcServerModeBasicRadioButton = new GridBagConstraints();
                gbcServerModeBasicRadioButton.weightx = 1.0;
                gbcServerModeBasicRadioButton.insets = new Insets(2, 5, 5, 5);
                serverModePanel.add(serverModeBasicRadioButton, gbcServerModeBasicRadioButton);

                // ---- serverModeAttributeRadioButton ----
                serverModeAttributeRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcServerModeAttributeRadioButton = new GridBagConstraints();
                gbcServerModeAttributeRadioButton.weightx = 1.0;
                gbcServerModeAttributeRadioButton.insets = new Insets(2, 5, 5, 5);
                serverModePanel.add(serverModeAttributeRadioButton, gbcServerModeAttributeRadioButton);

                // ---- serverModeGroupRadioButton ----
                serverModeGroupRadioButton.setText(authMethodController.getResource(decode("")));
                GridBagConstraints gbcServerModeGroupRadioButton = new GridBagConstraints();
                gbcServerModeGroupRadioButton.weightx = 1.0;
                gbcServerModeGroupRadioButton.insets = new Insets(2, 5, 5, 5);
                serverModePanel.add(serverModeGroupRadioButton, gbcServerModeGroupRadioButton);
            }
            // Ends the second query-mode row.
            GridBagConstraints gbcServerModePanel = new GridBagConstraints();
            gbcServerModePanel.gridwidth = GridBagConstraints.REMAINDER;
            gbcServerModePanel.fill = GridBagConstraints.HORIZONTAL;
            gbcServerModePanel.weightx = 1.0;
            gbcServerModePanel.insets = new Insets(0, 5, 0, 5);
            authPanel.add(serverModePanel, gbcServerModePanel);

            // ---- groupContainerLabel ----
            groupContainerLabel.setText(authMethodController.getResource(decode("")));
            // Starts the caption and field pairs. The left inset of 10 and the EAST anchor
            // right-align each caption against its field.
            GridBagConstraints gbcGroupContainerLabel = new GridBagConstraints();
            gbcGroupContainerLabel.anchor = GridBagConstraints.EAST;
            gbcGroupContainerLabel.insets = new Insets(5, 10, 5, 5);
            authPanel.add(groupContainerLabel, gbcGroupContainerLabel);

            // ---- groupContainerTextField ----
            GridBagConstraints gbcGroupContainerTextField = new GridBagConstraints();
            // Each field ends its row with REMAINDER. weightx 1.0 on the fields gives the second
            // column the spare width.
            gbcGroupContainerTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcGroupContainerTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcGroupContainerTextField.anchor = GridBagConstraints.EAST;
            gbcGroupContainerTextField.weightx = 1.0;
            gbcGroupContainerTextField.insets = new Insets(5, 5, 5, 10);
            authPanel.add(groupContainerTextField, gbcGroupContainerTextField);

            // ---- groupMaskLabel ----
            groupMaskLabel.setText(authMethodController.getResource(decode("")));
            GridBagConstraints gbcGroupMaskLabel = new GridBagConstraints();
            gbcGroupMaskLabel.anchor = GridBagConstraints.EAST;
            gbcGroupMaskLabel.insets = new Insets(5, 10, 5, 5);
            authPanel.add(groupMaskLabel, gbcGroupMaskLabel);

            // ---- groupMaskTextField ----
            GridBagConstraints gbcGroupMaskTextField = new GridBagConstraints();
            gbcGroupMaskTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcGroupMaskTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcGroupMaskTextField.weightx = 1.0;
            gbcGroupMaskTextField.insets = new Insets(5, 5, 5, 10);
            authPanel.add(groupMaskTextField, gbcGroupMaskTextField);

            // ---- targetMaskLabel ----
            targetMaskLabel.setText(authMethodController.getResource(decode("")));
            // Same pattern as the pairs above: caption in column one, then a field that ends the
            // row.
            GridBagConstraints gbcTargetMaskLabel = new GridBagConstraints();
            gbcTargetMaskLabel.anchor = GridBagConstraints.EAST;
            gbcTargetMaskLabel.insets = new Insets(5, 10, 5, 5);
            authPanel.add(targetMaskLabel, gbcTargetMaskLabel);

            // ---- targetMaskTextField ----
            GridBagConstraints gbcTargetMaskTextField = new GridBagConstraints();
            gbcTargetMaskTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcTargetMaskTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcTargetMaskTextField.weightx = 1.0;
            gbcTargetMaskTextField.insets = new Insets(5, 5, 5, 10);
            authPanel.add(targetMaskTextField, gbcTargetMaskTextField);

            // ---- accessControlLabel ----
            accessControlLabel.setText(authMethodController.getResource(decode("")));
            GridBagConstraints gbcAccessControlLabel = new GridBagConstraints();
            gbcAccessControlLabel.anchor = GridBagConstraints.EAST;
            gbcAccessControlLabel.insets = new Insets(5, 10, 5, 5);
            authPanel.add(accessControlLabel, gbcAccessControlLabel);

            // ---- accessControlTextField ----
            GridBagConstraints gbcAccessControlTextField = new GridBagConstraints();
            gbcAccessControlTextField.gridwidth = GridBagConstraints.REMAINDER;
            gbcAccessControlTextField.fill = GridBagConstraints.HORIZONTAL;
            gbcAccessControlTextField.weightx = 1.0;
            gbcAccessControlTextField.insets = new Insets(5, 5, 5, 10);
            authPanel.add(accessControlTextField, gbcAccessControlTextField);

            // ---- groupFillerPanel ----
            GridBagConstraints gbcGroupFillerPanel = new GridBagConstraints();
            // Filler with weights on both axes that closes the grid. As the only weighty in
            // authPanel, it absorbs all extra height.
            gbcGroupFillerPanel.gridwidth = GridBagConstraints.REMAINDER;
            gbcGroupFillerPanel.fill = GridBagConstraints.BOTH;
            gbcGroupFillerPanel.weightx = 1.0;
            gbcGroupFillerPanel.weighty = 1.0;
            authPanel.add(groupFillerPanel, gbcGroupFillerPanel);
        }
        // Third tab.
        tabbedPane.addTab(authMethodController.getResource(decode("")), authPanel);

        // ---- tabbedPane ----
        GridBagConstraints gbcTabbedPane = new GridBagConstraints();
        // weighty 1.0 gives the tab pane all spare height of the outer panel. fill HORIZONTAL with
        // anchor NORTH keeps it at its preferred height, pinned to the top under the options row.
        gbcTabbedPane.fill = GridBagConstraints.HORIZONTAL;
        gbcTabbedPane.anchor = GridBagConstraints.NORTH;
        gbcTabbedPane.weightx = 1.0;
        gbcTabbedPane.weighty = 1.0;
        add(tabbedPane, gbcTabbedPane);
    }

    /**
     * The getters return the component objects themselves, not copies of their values, so callers
     * read or change the form through them.
     */
    public JTextFieldIPAddress getPrimaryIpTextField() {
        return primaryIpTextField;
    }

    public JTextFieldIPAddress getSecondaryIpTextField() {
        return secondaryIpTextField;
    }

    /**
     * Declared as JTextField although the field is a JTextFieldValtarex, so a caller that needs
     * the subclass must cast.
     */
    public JTextField getPrimaryPortTextField() {
        return primaryPortTextField;
    }

    public JTextField getSecondaryPortTextField() {
        return secondaryPortTextField;
    }

    /**
     * The four protocol buttons are exposed one at a time: a primary pair and a secondary pair.
     */
    public JRadioButton getPrimaryLdapRadioButton() {
        return primaryLdapRadioButton;
    }

    public JRadioButton getPrimaryLdapsRadioButton() {
        return primaryLdapsRadioButton;
    }

    public JRadioButton getSecondaryLdapRadioButton() {
        return secondaryLdapRadioButton;
    }

    public JRadioButton getSecondaryLdapsRadioButton() {
        return secondaryLdapsRadioButton;
    }

    /**
     * The three option checkboxes are created in initComponents, and the panel never sets their
     * selected state.
     */
    public JCheckBox getLdapForAuthOnlyCheckbox() {
        return ldapForAuthOnlyCheckbox;
    }

    public JCheckBox getLdapSyntaxValidationCheckbox() {
        return ldapSyntaxValidationCheckbox;
    }

    public JTextField getSearchDnTextField() {
        return searchDnTextField;
    }

    /**
     * Returned as JPasswordField, so callers can use getPassword to get the char array.
     */
    public JPasswordField getSearchPasswordTextField() {
        return searchPasswordTextField;
    }

    public JTextField getSearchBaseTextField() {
        return searchBaseTextField;
    }

    public JTextField getUidMaskTextField() {
        return uidMaskTextField;
    }

    /**
     * Each switch-mode and server-mode button has its own getter. The panel itself sets no
     * selection on any of them.
     */
    public JRadioButton getSwitchModeBasicRadioButton() {
        return switchModeBasicRadioButton;
    }

    public JRadioButton getSwitchModeAttributeRadioButton() {
        return switchModeAttributeRadioButton;
    }

    public JRadioButton getSwitchModeGroupRadioButton() {
        return switchModeGroupRadioButton;
    }

    public JRadioButton getServerModeBasicRadioButton() {
        return serverModeBasicRadioButton;
    }

    public JRadioButton getServerModeAttributeRadioButton() {
        return serverModeAttributeRadioButton;
    }

    public JRadioButton getServerModeGroupRadioButton() {
        return serverModeGroupRadioButton;
    }

    public JTextField getGroupContainerTextField() {
        return groupContainerTextField;
    }

    public JTextField getGroupMaskTextField() {
        return groupMaskTextField;
    }
    
    public JTextField getTargetMaskTextField() {
        return targetMaskTextField;
    }

    public JTextField getAccessControlTextField() {
        return accessControlTextField;
    }

    /**
     * Exposes the tab pane, whose tab indices follow the addTab order in initComponents.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Of all the labels in this panel, only this one and serverQueryModeLabel have getters.
     */
    public JLabel getApplianceQueryModeLabel() {
        return applianceQueryModeLabel;
    }

    public JLabel getServerQueryModeLabel() {
        return serverQueryModeLabel;
    }

    /**
     * This checkbox sits alone on the second options row.
     */
    public JCheckBox getSchemaExtensionCheckBox() {
        return schemaExtensionCheckBox;
    }

    // Decodes an XOR-encoded string literal with a repeating five-value key
    private static String decode(String s) {
        // toCharArray returns a fresh array, so the loop rewrites that copy and leaves s
        // unchanged. A null argument throws a NullPointerException here.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int index = i;
            char c = chars[index];
            int key;
            // i % 5 cycles through 0 to 4 and picks one of five keys. For example, at i = 7, 7 % 5
            // is 2, so key 4 applies.
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 75;
                    break;
                // default covers remainder 4, the only value left, since i is never negative.
                default:
                    key = 97;
                    break;
            }
            // XOR with the same key sequence is its own inverse, so applying decode twice returns
            // the original input. The int result is cast back to char.
            chars[index] = (char) (c ^ key);
        }
        // Builds a new String from the rewritten array.
        return new String(chars);
    }
}
