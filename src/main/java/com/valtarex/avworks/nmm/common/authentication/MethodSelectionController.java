/*
 * Lets a method controller ask whether it is chosen for use, and lets the page refresh the
 * chooser's display.
 */
package com.valtarex.avworks.nmm.common.authentication;

/**
 * The way the Authentication page chooses among the authentication methods.
 */
public interface MethodSelectionController
{
    public void updateViews() throws Exception;

    /** @return true if the method is selected for use */
    public boolean getIsSelected(AuthMethodController forController);
}
