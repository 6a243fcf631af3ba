// Stand-in for the maker's dialogs library: static modal message boxes, safe from any thread.
package com.valtarex.lib.gui.dialogs;

import com.valtarex.lib.debug.Trace;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal message boxes shown on the Swing event thread. Each message is also
 * logged. When the system property "nmm.message.log" is "true" (or there is
 * no display) a message is only logged, so that automated tests don't block.
 */
public class Message
{
    /**
     * Shows a message and waits until the user closes it.
     *
     * @param parent the component to center on, may be null
     * @param msg the message
     */
    public static void show(Component parent, String msg)
    {
        display(parent, null, msg, true);
    }

    /**
     * Shows a message with a title and waits until the user closes it.
     *
     * @param parent the component to center on, may be null
     * @param title the title
     * @param msg the message
     */
    public static void showReasonMessage(Component parent, String title, String msg)
    {
        display(parent, title, msg, true);
    }

    /**
     * Shows a message later on the event thread, without waiting.
     *
     * @param parent the component to center on, may be null
     * @param msg the message
     */
    public static void invokeLater(Component parent, String msg)
    {
        display(parent, null, msg, false);
    }

    /**
     * Logs the message and, unless only logging, shows it on the event thread.
     */
    private static void display(final Component parent, final String title, final String msg, boolean wait)
    {
        Trace.logInfo("Message", (title == null) ? msg : title + ": " + msg);
        if (Boolean.getBoolean("nmm.message.log") || GraphicsEnvironment.isHeadless())
        {
            return;
        }
        Runnable box = new Runnable()
        {
            public void run()
            {
                if (title == null)
                {
                    JOptionPane.showMessageDialog(parent, msg);
                }
                else
                {
                    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        if (!wait)
        {
            SwingUtilities.invokeLater(box);
        }
        else if (SwingUtilities.isEventDispatchThread())
        {
            box.run();
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(box);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                Trace.logError("Message", "interrupted while showing a message", e);
            }
            catch (InvocationTargetException e)
            {
                Trace.logError("Message", "could not show a message", e.getCause());
            }
        }
    }
}
