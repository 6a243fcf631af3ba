// Stand-in for the maker's components library: the product's tree component.
package com.valtarex.lib.gui.components;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A Swing tree that starts with an empty model (callers set their own).
 */
public class JTreeValtarex extends JTree
{
    /**
     * Creates a tree holding only an empty root.
     */
    public JTreeValtarex()
    {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }
}
