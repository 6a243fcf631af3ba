// Stand-in for the maker's components library: the product's text field.
package com.valtarex.lib.gui.components;

import javax.swing.JTextField;

/**
 * A plain Swing text field.
 */
public class JTextFieldValtarex extends JTextField
{
    /**
     * Creates an empty field.
     */
    public JTextFieldValtarex()
    {
        super();
    }
}
