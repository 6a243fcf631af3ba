// Stand-in for the maker's dialogs library: a modeless progress dialog with elapsed time and Cancel.
package com.valtarex.lib.gui.dialogs;

import com.valtarex.lib.util.ResourceManager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A modeless dialog showing a message and the time elapsed since it was first
 * shown (m:ss). Its Cancel button (named "cancel") marks the dialog cancelled
 * and tells both kinds of listener.
 */
public class JDialogElapsedTime extends JDialog
{
    private static ResourceManager resources = ResourceManager.getManager("");

    private JLabel messageLabel = new JLabel();
    private JLabel timeLabel = new JLabel();
    private JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    private Vector actionListeners = new Vector();
    private Vector elapsedTimeListeners = new Vector();
    private volatile boolean cancelled = false;
    private long startTime = 0;
    private Timer timer;

    /**
     * @param owner the owning frame, may be null
     * @param title the title
     * @param message the message shown
     */
    public JDialogElapsedTime(Frame owner, String title, String message)
    {
        super(owner, title, false);
        messageLabel.setText(message);
        cancelButton.setName("cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
        timer = new Timer(1000, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showElapsedTime();
            }
        });

        JPanel texts = new JPanel(new GridLayout(2, 1, 6, 6));
        texts.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        texts.add(messageLabel);
        texts.add(timeLabel);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(cancelButton);
        getContentPane().add(texts, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        showElapsedTime();
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @param listener told by actionPerformed when Cancel is pressed
     */
    public void addListener(ActionListener listener)
    {
        actionListeners.addElement(listener);
    }

    /**
     * @param listener told by elapsedTimeCanceled when Cancel is pressed
     */
    public void addListener(InterfaceElapsedTimeListener listener)
    {
        elapsedTimeListeners.addElement(listener);
    }

    /**
     * @param listener an action listener to forget
     */
    public void removeListener(ActionListener listener)
    {
        actionListeners.removeElement(listener);
    }

    /**
     * @param enable true to let the user press Cancel
     */
    public void setEnableCancelButton(boolean enable)
    {
        cancelButton.setEnabled(enable);
    }

    /**
     * Replaces the message by the resource text of a key.
     *
     * @param key the resource key (shown itself when it has no text)
     */
    public void showMessageForKey(String key)
    {
        messageLabel.setText(resources.getString(key));
    }

    /**
     * @return true once Cancel has been pressed
     */
    public boolean checkCancelButton()
    {
        return cancelled;
    }

    /**
     * Shows or hides the dialog; the clock starts when it is first shown.
     *
     * @param visible true to show
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            if (startTime == 0)
            {
                startTime = System.currentTimeMillis();
            }
            showElapsedTime();
            timer.start();
        }
        super.setVisible(visible);
    }

    /**
     * Stops the clock and releases the dialog.
     */
    public void dispose()
    {
        timer.stop();
        super.dispose();
    }

    /**
     * Marks the dialog cancelled and tells all listeners.
     */
    protected void cancel()
    {
        cancelled = true;
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cancelButton.getActionCommand());
        Vector listeners = (Vector) actionListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
        listeners = (Vector) elapsedTimeListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
        {
            ((InterfaceElapsedTimeListener) listeners.elementAt(i)).elapsedTimeCanceled(this);
        }
    }

    /**
     * Shows the seconds elapsed since the dialog was first shown, as m:ss.
     */
    private void showElapsedTime()
    {
        long seconds = (startTime == 0) ? 0 : (System.currentTimeMillis() - startTime) / 1000;
        long s = seconds % 60;
        timeLabel.setText((seconds / 60) + (s < 10 ? ":0" : ":") + s);
    }
}
