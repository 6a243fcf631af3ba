// Stand-in for the maker's panels library: a panel with a swappable content pane that can block user input.
package com.valtarex.lib.gui.panels;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * A panel showing one content pane at a time. While event trapping is on, a
 * transparent cover laid over the content takes and drops all mouse and key input.
 */
public class EventTrappingPanel extends JPanel
{
    /** The pane currently shown. */
    protected Container currentPane;

    private JPanel holder = new JPanel(new BorderLayout());
    private JComponent cover = new JComponent() {};

    /**
     * Creates the panel with an empty content pane (a JPanel with BorderLayout).
     */
    public EventTrappingPanel()
    {
        setLayout(new OverlayLayout(this));
        MouseAdapter dropMouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e) { e.consume(); }
            public void mouseReleased(MouseEvent e) { e.consume(); }
            public void mouseClicked(MouseEvent e) { e.consume(); }
            public void mouseDragged(MouseEvent e) { e.consume(); }
            public void mouseWheelMoved(MouseWheelEvent e) { e.consume(); }
        };
        cover.addMouseListener(dropMouse);
        cover.addMouseMotionListener(dropMouse);
        cover.addMouseWheelListener(dropMouse);
        cover.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e) { e.consume(); }
            public void keyReleased(KeyEvent e) { e.consume(); }
            public void keyTyped(KeyEvent e) { e.consume(); }
        });
        cover.setFocusable(true);
        cover.setFocusTraversalKeysEnabled(false);
        cover.setVisible(false);
        // the first child is on top
        add(cover);
        add(holder);
        // set directly: subclasses may override setContentPane
        currentPane = new JPanel(new BorderLayout());
        holder.add(currentPane, BorderLayout.CENTER);
    }

    /**
     * @return the pane currently shown, never null unless set so
     */
    public Container getContentPane()
    {
        return currentPane;
    }

    /**
     * Shows another pane in place of the current one.
     *
     * @param pane the pane to show
     */
    public void setContentPane(Container pane)
    {
        if (currentPane != null)
        {
            holder.remove(currentPane);
        }
        currentPane = pane;
        if (pane != null)
        {
            holder.add(pane, BorderLayout.CENTER);
        }
        holder.revalidate();
        repaint();
    }

    /**
     * Blocks mouse and key input to the content until disableEventTrapping.
     */
    public void enableEventTrapping()
    {
        cover.setVisible(true);
        cover.requestFocusInWindow();
    }

    /**
     * Lets mouse and key input reach the content again.
     */
    public void disableEventTrapping()
    {
        cover.setVisible(false);
    }

    /**
     * @return false, the cover overlapping the content
     */
    public boolean isOptimizedDrawingEnabled()
    {
        return false;
    }
}
