// Stand-in for the maker's panels library: a panel painted with a horizontal color gradient.
package com.valtarex.lib.gui.panels;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JPanel;

/**
 * A panel whose area shades from its background color (left) to its
 * foreground color (right).
 */
public class JPanelLinearGradient extends JPanel
{
    /**
     * Creates the panel.
     */
    public JPanelLinearGradient()
    {
        super();
    }

    /**
     * Paints the gradient.
     *
     * @param g the graphics
     */
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, getBackground(), getWidth(), 0, getForeground()));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
