/*
 * Pairs a panel with the tree path that locates it, so both travel together; only the panel getter
 * is public, the rest is package-private.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.InterfaceAmpPanel;

import javax.swing.tree.TreePath;

public class PanelTreePathPair {
    InterfaceAmpPanel panel;
    TreePath treePath;

    PanelTreePathPair(InterfaceAmpPanel panel, TreePath treePath) {
        this.panel = panel;
        this.treePath = treePath;
    }

    public InterfaceAmpPanel getPanel() {
        return this.panel;
    }

    TreePath getTreePath() {
        return this.treePath;
    }
}
