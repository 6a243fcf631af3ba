// Stand-in for the maker's components library: a label that wraps its text at word breaks.
package com.valtarex.lib.gui.components;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only, label-looking text area that wraps its text at words.
 */
public class JWrappingLabel extends JTextArea
{
    /**
     * Creates an empty label.
     */
    public JWrappingLabel()
    {
        super();
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
    }
}
