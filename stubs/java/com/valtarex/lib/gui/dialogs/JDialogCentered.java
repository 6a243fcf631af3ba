// Stand-in for the maker's dialogs library: a dialog that centers itself on its owner.
package com.valtarex.lib.gui.dialogs;

import java.awt.Dialog;
import javax.swing.JDialog;

/**
 * A JDialog placed in the middle of its owner each time it is shown.
 */
public class JDialogCentered extends JDialog
{
    /**
     * @param owner the owning dialog, may be null
     * @param title the title
     * @param modal true for a modal dialog
     */
    public JDialogCentered(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    /**
     * Centers the dialog on its owner (or the screen) before showing it.
     *
     * @param visible true to show
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
