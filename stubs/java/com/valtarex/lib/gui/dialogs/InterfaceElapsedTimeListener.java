// Stand-in for the maker's dialogs library: told when an elapsed-time dialog is cancelled.
package com.valtarex.lib.gui.dialogs;

/**
 * Listener for the Cancel button of a JDialogElapsedTime.
 */
public interface InterfaceElapsedTimeListener
{
    /**
     * Called on the event thread when the user pressed Cancel.
     *
     * @param dialog the dialog that was cancelled
     */
    void elapsedTimeCanceled(JDialogElapsedTime dialog);
}
