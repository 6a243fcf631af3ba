package com.valtarex.avworks.nmm.common;

import java.awt.Component;

/**
 *  A controller that owns a view.
 */
public interface InterfaceController
{
    /** Creates the view of this controller. */
    public Component createView();

    /** @return the view, created when needed */
    public Component getView();

    /** Fills the view and attaches its listeners. */
    public void initializeView();
}
