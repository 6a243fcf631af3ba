/*
 * Drives the Authentication page end to end. Each test opens the AMP through AmpFixture, selects
 * the page in the category tree and waits for its method table. LDAP is listed only after
 * licenseLdap licenses it and reloads the page. Edits are made through AmpFixture.onEdt; apply()
 * then asserts that the page is modified, clicks Apply and polls the appliance until the expected
 * OID value arrives. close() tears the fixture down after every test.
 */
package com.valtarex.avworks.nmm.common.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.avworks.nmm.common.AmpFixture;
import com.valtarex.avworks.nmm.common.JFrameAmp;
import com.valtarex.avworks.nmm.common.LdapFeatureSupport;

import java.awt.EventQueue;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Authentication page in the AMP opened through the NMM, against the appliance stand-in,
 * which reports LDAP not licensed until a test licenses it.
 */
public class AuthSettingsPageTest
{
    /**
     * The LDAP OID prefix with a trailing dot, so a test appends only the sub-OID, as in LDAP +
     * "12.0", where the search-base edit is expected to land.
     */
    static final String LDAP = LdapFeatureSupport.OID_PREFIX + ".";

    AmpFixture fixture;
    JFrameAmp frame;
    AuthSettingsPanelController page;
    PrioritizedMethodSelectionController selector;

    @BeforeEach
    void open() throws Exception
    {
        fixture = new AmpFixture();
        frame = fixture.openAmp();
        JTree tree = frame.getCategoryTree();
        // Walks the visible tree rows and selects the first row whose node holds an
        // AuthSettingsPanelController. If none matches, it returns null, and reading
        // methodSelector next then throws NullPointerException.
        page = AmpFixture.onEdt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                Object panel = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (panel instanceof AuthSettingsPanelController)
                {
                    tree.setSelectionRow(row);
                    return (AuthSettingsPanelController) panel;
                }
            }
            return null;
        });
        selector = (PrioritizedMethodSelectionController) page.methodSelector;
        // Before licensing, only one method row appears. Waiting for it keeps tests from reading a
        // table that is still loading.
        AmpFixture.waitFor("the methods", () -> selector.tableModel.getRowCount() == 1);
    }

    @AfterEach
    void close() throws Exception
    {
        fixture.close();
    }

    @Test
    void pageShowsOnlyLicensedMethods() throws Exception
    {
        // The page counts two supported methods, yet the table's only row is the local one until
        // licenseLdap adds LDAP at row 1.
        assertEquals(2, page.getSupportedAuthMethodCount());
        assertTrue(selector.tableModel.get(0) instanceof LocalAuthController);
        LdapController ldap = licenseLdap();
        assertSame(ldap, selector.tableModel.get(1));
    }

    @Test
    void reorderAndEnableReachTheApplianceOnApply() throws Exception
    {
        LdapController ldap = licenseLdap();
        AmpFixture.onEdt(() -> {
            JTable table = selector.selectionPanel.getTable();
            // Selecting row 1 (LDAP) and pressing Up moves LDAP to row 0. Setting column 1 of that
            // row to TRUE then enables it.
            table.setRowSelectionInterval(1, 1);
            selector.selectionPanel.getUpButton().doClick();
            assertSame(ldap, selector.tableModel.get(0));
            table.setValueAt(Boolean.TRUE, 0, 1);
            // Apply validates an enabled LDAP, and validateIpAddress refuses every address (hidden string)
            ldap.optionsPanel.getLdapSyntaxValidationCheckbox().doClick();
            return null;
        });
        // Waits until LDAP sub-OID 3.0 holds "1", then checks that 2.0 also holds "1".
        apply(LDAP + "3.0", "1");
        assertEquals("1", fixture.appliance.getValue(LDAP + "2.0"));
    }

    @Test
    void ldapFieldEditIsApplied() throws Exception
    {
        LdapController ldap = licenseLdap();
        AmpFixture.onEdt(() -> { ldap.optionsPanel.getSearchBaseTextField().setText("dc=test,dc=org"); return null; });
        apply(LDAP + "12.0", "dc=test,dc=org");
    }

    @Test
    void badServerValueKeepsTheServerTab() throws Exception
    {
        LdapController ldap = licenseLdap();
        AmpFixture.onEdt(() -> {
            selector.tableModel.setValueAt(Boolean.TRUE, 1, 1);
            JTabbedPane tabs = ldap.optionsPanel.getTabbedPane();
            // Enables LDAP, then sets port 99999. With that port, changing to tab 1 is refused and
            // the tabs stay on 0. After the syntax-validation checkbox is toggled, the same change
            // is allowed.
            ldap.optionsPanel.getPrimaryPortTextField().setText("99999");
            tabs.setSelectedIndex(1);
            assertEquals(0, tabs.getSelectedIndex());
            ldap.optionsPanel.getLdapSyntaxValidationCheckbox().doClick();
            tabs.setSelectedIndex(1);
            assertEquals(1, tabs.getSelectedIndex());
            return null;
        });
    }

    /** Licenses LDAP on the appliance, reloads the page and returns the page's LDAP controller. */
    LdapController licenseLdap() throws Exception
    {
        fixture.appliance.licenseLdap();
        // The table is cleared before setReloadData, so the wait for two rows can only be met by
        // the reloaded list, not by the old single row.
        AmpFixture.onEdt(() -> { selector.tableModel.clear(); page.setReloadData(); return null; });
        AmpFixture.waitFor("the licensed methods", () -> selector.tableModel.getRowCount() == 2);
        AmpFixture.onEdt(() -> null);
        return (LdapController) page.getSupportedAuthMethodControllerAt(1);
    }

    /** Presses Apply and waits until the appliance holds the value at the OID. */
    void apply(String oid, String value) throws Exception
    {
        // Fails here if the edit went unnoticed by the page, rather than later as a timeout in the
        // wait.
        assertTrue(page.isModified());
        // Uses invokeLater, so the click runs on the EDT without blocking this thread, which then
        // polls the appliance.
        EventQueue.invokeLater(() -> frame.getApplyButton().doClick());
        AmpFixture.waitFor(oid + " = " + value, () -> value.equals(fixture.appliance.getValue(oid)));
    }
}
