/*
 * Builds a fixed message panel with an icon and a bold heading side by side on the top row and a
 * wrapping description across both columns below. The heading, description, font name and icon
 * path all come from strings passed through zkmToString.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.gui.components.JWrappingLabel;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelAccessDeniedMessage extends JPanel
{
    static ResourceManager resources = ResourceManager.getManager(zkmToString(""));

    JLabel headingLabel = new JLabel();
    JWrappingLabel descriptionLabel = new JWrappingLabel();
    JLabel iconLabel = new JLabel();
    /**
     * Field initializers run before the constructor body, so a failure while loading this icon is
     * not caught by the constructor's try block.
     */
    ImageIcon icon = new ImageIcon(JPanelAccessDeniedMessage.class.getResource(zkmToString("")));
    GridBagLayout layout = new GridBagLayout();

    /**
     * If jbInit fails, the stack trace is printed and the panel is still returned, possibly only
     * partly laid out.
     */
    public JPanelAccessDeniedMessage()
    {
        try
        {
            jbInit();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        // The heading and the panel itself both use a bold 12-point font whose family name comes
        // from the resource strings.
        headingLabel.setFont(new Font(zkmToString(""), Font.BOLD, 12));
        headingLabel.setText(resources.getString(zkmToString("")));
        this.setLayout(layout);
        this.setFont(new Font(zkmToString(""), Font.BOLD, 12));
        descriptionLabel.setText(resources.getString(zkmToString("")));
        iconLabel.setIcon(icon);
        // The description spans both top-row columns and has all the weight, so the icon and
        // heading keep their preferred size in the top-left while the text takes up the remaining
        // space.
        this.add(descriptionLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(11, 20, 0, 0), 0, 0));
        this.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 20, 0, 0), 0, 0));
        this.add(headingLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
    }

    // Decodes an obfuscated string constant.
    private static String zkmToString(String s)
    {
        // Uses the same position-modulo-5 XOR scheme with this class's own keys. For example,
        // index 3 gives 3 % 5 = 3 and uses key 50.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int index = i;
            char c = chars[index];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
