/*
 * Sets a Swing text field's text, writing it directly when already on the event dispatch thread
 * and AmpController.mode is 0, and otherwise handing the write to the event dispatch thread and
 * waiting for it.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class SafeTextFieldUpdate {
    public static void setTextField(final JTextField field, final String text) {
        if (SwingUtilities.isEventDispatchThread()) {
            field.setText(text);
            if (AmpController.mode == 0) {
                return;
            }
        }
        // Wraps the setText call so that Swing can run it on the event dispatch thread.
        Runnable updater = new Runnable() {
            public void run() {
                field.setText(text);
            }
        };
        // invokeAndWait blocks the caller until the text has been set; exceptions it throws are
        // logged and not rethrown, so callers never see the failure.
        try {
            SwingUtilities.invokeAndWait(updater);
        } catch (Exception e) {
            Trace.logError(unscramble(""), unscramble(""), e);
        }
    }

    // Decodes a scrambled string constant with a repeating five-character XOR key.
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 == 1 ? 'X' : index % 5 == 2 ? 7 : index % 5 == 3 ? 'R' : 31 : 'j'));
        }
        return new String(chars);
    }
}
