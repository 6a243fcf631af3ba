/*
 * Builds a vertical column of radio buttons, one per string in a method list, and exposes them
 * read-only so callers can inspect them or attach listeners. How many buttons it adds depends on
 * the static singleChoice flag it shares with PrioritizedMethodPanel, and setAuthMethods may flip
 * that flag.
 */
package com.valtarex.avworks.nmm.common.authentication.components;

import com.valtarex.avworks.nmm.common.JPanelAmpPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A list with radio buttons
 *
 */
public class ListSelectionPanel extends JPanel {

    protected ArrayList radioButtons;

    public ListSelectionPanel() {
        super();
        radioButtons = new ArrayList();
    }

    /**
     * Sets the list of authentication types as radio buttons.
     * @param methodsList
     * @param isNis
     */
    public void setAuthMethods(List methodsList, boolean isNis)
    {
        // The shared static is read once here. When it is true, the loop stops after the first
        // button, so a list of three methods yields one button.
        boolean singleChoice = PrioritizedMethodPanel.singleChoice;

        GridBagConstraints constraints = new GridBagConstraints();
        JRadioButton button;

        // REMAINDER ends the row after each button, so buttons stack top to bottom, left-aligned
        // by WEST.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 5, 2, 30);

        setLayout(new GridBagLayout());

        Iterator authMethodsIter = methodsList.iterator();
        while (authMethodsIter.hasNext())
        {
            button = new JRadioButton();
            // Each element is cast to String, so a non-String entry throws ClassCastException.
            button.setText((String) authMethodsIter.next());
            radioButtons.add(button);
            add(button, constraints);
            if (singleChoice) {
                break;
            }
        }
        // A nonzero pendingCount inverts the shared flag and writes it back, so the next call on
        // any panel takes the opposite branch.
        if (JPanelAmpPanel.pendingCount != 0) {
            singleChoice = !singleChoice;
            PrioritizedMethodPanel.singleChoice = singleChoice;
        }
    }

    public List getAuthMethodRadioButtons() {
        // The view is read-only, but it is backed by the live list, so buttons added by later
        // calls also show through it.
        return Collections.unmodifiableList(radioButtons);
    }
}
