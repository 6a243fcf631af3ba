/*
 * Checks the static field validators of JPanelAmpPanel and AmpController at the values on both
 * sides of each bound. A refused value must throw ExceptionInvalidArgument, and an accepted value
 * must simply return, because any throw there fails the test.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The pages' field validators: each refuses with an ExceptionInvalidArgument and
 * returns quietly for a good value.
 */
public class ValidatorsTest
{
    /**
     * One shared label, passed to every JPanelAmpPanel validator call; no test reads it back.
     */
    JLabel label = new JLabel("Field:");

    /**
     * Wraps the text in a new JTextField, so each call validates a field of its own.
     */
    static JTextField field(String text)
    {
        return new JTextField(text);
    }

    @Test
    void intFieldsMustBeNumbersInRange() throws Exception
    {
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateInt(field("ten"), label, 1, 10));
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateInt(field("0"), label, 1, 10));
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateInt(field("11"), label, 1, 10));
        // " 10 " passes, so validateInt must trim the text before parsing it; 1 and 10 passing
        // shows that both bounds are inclusive.
        JPanelAmpPanel.validateInt(field(" 10 "), label, 1, 10);
        JPanelAmpPanel.validateInt(field("1"), label, 1, 10);
    }

    @Test
    void intPropertiesMustBeNumbersInRange() throws Exception
    {
        assertThrows(ExceptionInvalidArgument.class, () -> AmpController.validateIntProperty(field(""), "p", 0, 99));
        assertThrows(ExceptionInvalidArgument.class, () -> AmpController.validateIntProperty(field("-1"), "p", 0, 99));
        assertThrows(ExceptionInvalidArgument.class, () -> AmpController.validateIntProperty(field("100"), "p", 0, 99));
        // " 0 " passes where the empty string is refused, and 0 and 99 both pass, so the range
        // 0..99 is inclusive at both ends.
        AmpController.validateIntProperty(field(" 0 "), "p", 0, 99);
        AmpController.validateIntProperty(field("99"), "p", 0, 99);
    }

    @Test
    void textLengthIsBounded() throws Exception
    {
        // Lengths 2 and 6 fall outside 3..5 and are refused, while 3 and 5 pass, so both length
        // bounds are inclusive.
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateString(field("ab"), label, 3, 5));
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateString(field("abcdef"), label, 3, 5));
        JPanelAmpPanel.validateString(field("abc"), label, 3, 5);
        JPanelAmpPanel.validateString(field("abcde"), label, 3, 5);
    }

    @Test
    void checkedTextRefusesControlAndNonAsciiCharacters() throws Exception
    {
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateString(field("a\u001bb"), label, 0, 9, true));
        assertThrows(ExceptionInvalidArgument.class, () -> JPanelAmpPanel.validateString(field("caf\u00e9"), label, 0, 9, true));
        // Tab and tilde pass the character check although tab is a control character, while ESC
        // and é fail it. With the last argument false, the same ESC text passes, so that flag
        // alone turns the check on.
        JPanelAmpPanel.validateString(field("a\tb~ c"), label, 0, 9, true);
        JPanelAmpPanel.validateString(field("a\u001bb"), label, 0, 9, false);
    }
}
