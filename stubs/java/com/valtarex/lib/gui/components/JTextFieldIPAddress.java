// Stand-in for the maker's components library: the IP address entry field.
package com.valtarex.lib.gui.components;

import javax.swing.JTextField;

/**
 * A text field for a dotted IP address; callers validate its text.
 */
public class JTextFieldIPAddress extends JTextField
{
    /**
     * Creates an empty field.
     */
    public JTextFieldIPAddress()
    {
        super();
    }
}
