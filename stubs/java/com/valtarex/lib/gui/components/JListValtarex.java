// Stand-in for the maker's components library: the product's list component.
package com.valtarex.lib.gui.components;

import javax.swing.JList;

/**
 * A plain Swing list.
 */
public class JListValtarex extends JList
{
    /**
     * Creates an empty list.
     */
    public JListValtarex()
    {
        super();
    }
}
