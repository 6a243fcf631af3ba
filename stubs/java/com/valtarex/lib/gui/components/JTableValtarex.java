// Stand-in for the maker's components library: the product's table component.
package com.valtarex.lib.gui.components;

import javax.swing.JTable;

/**
 * A Swing table created with a selection mode.
 */
public class JTableValtarex extends JTable
{
    /**
     * Creates an empty table.
     *
     * @param selectionMode a ListSelectionModel selection mode
     */
    public JTableValtarex(int selectionMode)
    {
        super();
        setSelectionMode(selectionMode);
    }
}
