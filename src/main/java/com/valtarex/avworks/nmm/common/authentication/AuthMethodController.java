/*
 * Declares what the Authentication page needs from each authentication method: its name and
 * options panel, checking and applying its values, and its priority, enabled and always-on state.
 * setMethodSelectionController gives each method the MethodSelectionController that chooses among
 * the methods.
 */
package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.model.AuthSupport;

import javax.swing.JPanel;

/**
 * The controller of one authentication method on the Authentication page.
 */
public interface AuthMethodController
{
    /** @return the resource key of the method's name */
    public String getShortNameKey();

    public boolean validateInputFields();

    /** @return the method's options panel, or null if it has none */
    public JPanel getOptionsPanel();

    /** @return the text offering the method */
    public String getUsePrompt();

    public void updateViews();

    public void setMethodSelectionController(MethodSelectionController msc);

    /** @return true if the method's values were applied */
    public boolean applyValues();

    public String getResource(String key);

    public AuthSupport getAuthSupport();

    public void setPriority(int priority);

    /**
     * In LdapController, an always-on method ignores setIsEnabled(false).
     */
    public void setAllwaysOn(boolean allwaysOn);

    public void setIsEnabled(boolean isEnabled);

    public boolean getIsEnabled();
}
