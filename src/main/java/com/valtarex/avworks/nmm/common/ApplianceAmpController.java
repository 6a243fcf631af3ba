/*
 * Builds the management window content for one appliance. The constructor wraps the inherited
 * connection in an SnmpAppliance, and addSettingsPanels fills the Settings tab. The other methods
 * supply the Tools and Status tabs, the window key, help addresses and localized texts.
 * checkIfRebootRequired relies on that SnmpAppliance being the appliance model.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.nmm.common.authentication.AuthSettingsPanelController;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.util.ResourceManager;

import java.text.MessageFormat;
import javax.swing.JPanel;

/**
 *  The appliance management window's controller for the managed appliance:
 *  its Settings tab holds the Users and the Authentication pages.
 */
public class ApplianceAmpController extends AmpController
{
    /**
     * Shared by all instances; every getResource lookup of this class goes through this bundle
     * manager.
     */
    static ResourceManager resources = ResourceManager.getManager("com.valtarex.avworks.nmm.common.nmm");

    public ApplianceAmpController(AbstractNmmInterface nmmInterface)
    {
        // The SnmpAppliance is built on the inherited asmpConnection field, so it is created only
        // after the superclass constructor has run.
        super(nmmInterface);
        appliance = new SnmpAppliance(asmpConnection);
    }

    public void addSettingsPanels() throws ExceptionRequestFailed
    {
        try
        {
            // Users is added before Authentication, so it comes first under the root node. If the
            // second call fails, the Users page stays added and the failure is rethrown as
            // ExceptionRequestFailed with the same message.
            addSettingsPanel(new UsersPanelController(this), rootNode);
            addSettingsPanel(new AuthSettingsPanelController(this), rootNode);
        }
        catch (Exception e)
        {
            throw new ExceptionRequestFailed(e.getMessage(), e);
        }
    }

    /** @return true if the appliance says the applied settings need a reboot */
    public boolean checkIfRebootRequired()
    {
        try
        {
            // The cast holds because the constructor installs an SnmpAppliance. Any failure is
            // logged and reported as no reboot required.
            return ((SnmpAppliance) appliance).isRebootRequired();
        }
        catch (Exception e)
        {
            Trace.logError(getClass().getName(), e.getMessage(), e);
            return false;
        }
    }

    /** One management window per appliance. */
    public String getWindowIdentifier()
    {
        // For example, an appliance ID of 7 gives the key amp.7.
        return "amp." + applianceInfo.getID();
    }

    /** The Tools tab: an empty panel. */
    public JPanel createToolsPanel()
    {
        return new JPanel();
    }

    /** The Status tab: a page with its header texts and no content of its own. */
    public JPanelAmpPanel createStatusPanel()
    {
        return new JPanelAmpPanel(this, getResource("status.label"), getResource("status.title"),
                getResource("status.description"), "status");
    }

    public SnmpHelper getSnmpHelper()
    {
        return appliance.getSnmpHelper();
    }

    /** The help page of an id, under the help URL setting (nmm.help.url). */
    public String getHelpUrlForId(String id)
    {
        // The nmm.help.url system property replaces the built-in base. The id is appended as is,
        // so the base needs a trailing slash: a base ending in /help/ with id status gives a path
        // ending /help/status.
        return System.getProperty("nmm.help.url", "http://127.0.0.1/help/") + id;
    }

    public String getResource(String resourceName)
    {
        return resources.getString(resourceName);
    }

    public String getResource(String resourceName, Object[] argumentList)
    {
        // Formats the bundle text with MessageFormat, so a text "Deleted {0}" with the argument
        // list {"x"} yields "Deleted x".
        return MessageFormat.format(getResource(resourceName), argumentList);
    }
}
