// Stand-in for the maker's components library: gives a panel's buttons one size.
package com.valtarex.lib.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import javax.swing.AbstractButton;

/**
 * Button panel helpers.
 */
public class ButtonPanel
{
    /**
     * Gives every button directly in the container the largest natural
     * preferred size among them. May be called again after texts change.
     *
     * @param panel the container holding the buttons
     */
    public static void equalize(Container panel)
    {
        Component[] children = panel.getComponents();
        int width = 0;
        int height = 0;
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton) children[i];
                button.setPreferredSize(null);
                button.setMinimumSize(null);
                Dimension d = button.getPreferredSize();
                width = Math.max(width, d.width);
                height = Math.max(height, d.height);
            }
        }
        Dimension size = new Dimension(width, height);
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton) children[i];
                button.setPreferredSize(size);
                button.setMinimumSize(size);
            }
        }
        panel.invalidate();
        panel.validate();
    }
}
