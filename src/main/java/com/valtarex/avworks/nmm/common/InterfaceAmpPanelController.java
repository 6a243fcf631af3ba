/*
 * Runs the life cycle of a settings page around one content pane. onSetActive starts a
 * ThreadedInitialize when panelState is 101, which calls initializeImpl off the event thread. It
 * then sets 103, or on failure sets 101 again and swaps in an error panel; the next activation
 * restores the page and retries. Text fields feed each edit to the appliance model through
 * NmmDocumentListener, and setIsModified reports changes to the AMP only once the page is loaded.
 * onApply calls applyValuesImpl and, on success, resets the state to 101 so the data reloads.
 * updateViews runs updateViewsImpl on the event thread while updatingViews mutes the listeners.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.InterfaceAmpPanel;
import com.valtarex.lib.debug.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 *  Base class of a settings page that is driven by a controller: the page's
 *  component is its content pane, its data is loaded on a background thread
 *  the first time the page is shown, and its edits are applied on Apply or OK.
 */
public abstract class InterfaceAmpPanelController implements InterfaceAmpPanel, InterfaceSnmpClient
{
    // the owning AMP
    protected AmpController ampController;
    // 101 not loaded or failed, 102 loading, 103 ready, 104 destroyed
    protected int panelState = 101;
    // ASMP or SNMP error code of the last failure, 6 = access denied
    protected int errorCode;
    // true while the views are being refreshed, so their edits are ignored
    protected boolean updatingViews;
    /**
     * Set through setIsModified and cleared by a successful onApply.
     */
    protected boolean modified;
    protected String label;
    protected String title;
    protected String description;
    protected String helpId;
    /**
     * Takes the next value of the counter shared with JPanelAmpPanel, so pages get distinct keys
     * in creation order.
     */
    protected String key = String.valueOf(JPanelAmpPanel.instanceCounter++);
    protected String errorFieldLabel;
    /**
     * Holds the page's own components; showErrorPane and onSetActive swap them out and back in.
     */
    protected JPanel contentPane = new JPanel(new BorderLayout());
    protected JPanel errorPanel;
    /**
     * The page's components while the error panel is shown; null while the page itself is shown.
     */
    protected Component[] pageComponents;

    public InterfaceAmpPanelController(AmpController controller, String label, String title,
            String description, String helpId)
    {
        this.ampController = controller;
        this.label = label;
        this.title = title;
        this.description = description;
        this.helpId = helpId;
    }

    /** Refreshes the page's views from the appliance model, on the event thread. */
    public abstract void updateViewsImpl() throws Exception;

    /** Loads the page's data; runs on a background thread. */
    protected boolean initializeImpl() throws Exception
    {
        // Loads nothing and reports success by default. Returning false makes the page show its
        // error panel and stay unloaded.
        return true;
    }

    /** Sends the page's modifications to the appliance. */
    protected boolean applyValuesImpl()
    {
        // Sends nothing and reports success by default, which lets onApply clear the modified
        // flag.
        return true;
    }

    boolean initialize() throws Exception
    {
        return initializeImpl();
    }

    protected void updateViews()
    {
        // Set before the runnable is queued, so edits fired while the fields are refreshed are
        // already ignored. UpdateViewsRunnable clears the flag when done.
        updatingViews = true;
        SwingUtilities.invokeLater(new UpdateViewsRunnable(this));
    }

    /** Writes the edits of a text field to the appliance value under ampKey. */
    public void addDocumentListener(JTextComponent field, String ampKey)
    {
        // Each change writes the field's whole text to the model under ampKey and marks the page
        // modified according to the model's result.
        field.getDocument().addDocumentListener(new NmmDocumentListener(this, ampKey));
    }

    public void setBusy(boolean busy)
    {
        // Queued to the event thread, so the cursor changes after the current event finishes;
        // queued calls run in order.
        SwingUtilities.invokeLater(new SetBusyRunnable(this, busy));
    }

    /** Shows the access denied or the generic error message in place of the page. */
    public void showErrorPane()
    {
        // Code 6 selects the access denied message; any other code selects the generic one.
        errorPanel = (errorCode == 6) ? new JPanelAccessDeniedMessage() : new JPanelGenericErrorMessage();
        // Only the first error saves the page's components. A second error while the error panel
        // is up keeps them instead of saving the error panel.
        if (pageComponents == null)
        {
            pageComponents = contentPane.getComponents();
        }
        contentPane.removeAll();
        contentPane.add(errorPanel);
        contentPane.revalidate();
        // Cleared so that a later failure with no code set shows the generic message.
        errorCode = 0;
    }

    public Container getContentPane()
    {
        return contentPane;
    }

    public String getPanelKey()
    {
        return key;
    }

    public String getPanelTitle()
    {
        return title;
    }

    public String getPanelDescription()
    {
        return description;
    }

    public String getPanelLabel()
    {
        return label;
    }

    public String getHelpID()
    {
        return helpId;
    }

    public boolean isModified()
    {
        return modified;
    }

    public boolean doesModifyAppliance()
    {
        return true;
    }

    public boolean validateInputFields()
    {
        return true;
    }

    /** @return true to veto leaving the page, when its fields are not valid */
    public boolean onKillActive()
    {
        // Inverts validateInputFields: an invalid page returns true and keeps the user on it.
        return !validateInputFields();
    }

    /** Restores the page after an error and loads its data when not loaded yet. */
    public boolean onSetActive()
    {
        // After an error, the saved components go back in place of the error panel before any
        // reload.
        if (pageComponents != null)
        {
            contentPane.removeAll();
            for (int i = 0; i < pageComponents.length; i++)
            {
                contentPane.add(pageComponents[i]);
            }
            pageComponents = null;
            errorPanel = null;
            contentPane.revalidate();
        }
        // Only state 101 starts loading. State 102 keeps a second activation from starting another
        // thread, and 103 leaves loaded data as it is.
        if (panelState == 101)
        {
            panelState = 102;
            new ThreadedInitialize(this, getPanelLabel()).start();
        }
        return true;
    }

    /** Applies the modifications; on success the page reloads its data. */
    public boolean onApply()
    {
        // Busy goes on before applyValuesImpl and off after it, whether or not it succeeds.
        setBusy(true);
        boolean success = applyValuesImpl();
        if (success)
        {
            modified = false;
            // On success the page reads back what the appliance now holds.
            setReloadData();
        }
        setBusy(false);
        return success;
    }

    public void onDestroy()
    {
        panelState = 104;
    }

    /** Reloads the data now if the page is showing, or when it is next shown. */
    public void setReloadData()
    {
        // A page that is not showing stays at 101 and loads on its next onSetActive.
        panelState = 101;
        if (contentPane.isShowing())
        {
            onSetActive();
        }
    }

    public void setPanelState(int state)
    {
        panelState = state;
    }

    public AmpController getAmpController()
    {
        return ampController;
    }

    public String getResource(String key)
    {
        return ampController.getResource(key);
    }

    public void setErrorStatus(int code)
    {
        errorCode = code;
    }

    public void setErrorFieldLabel(String label)
    {
        errorFieldLabel = label;
    }

    public String getErrorFieldLabel()
    {
        return errorFieldLabel;
    }

    /**
     * The base page has no field to focus and returns null.
     */
    protected String setErrorFieldFocus(Object fieldId)
    {
        return null;
    }

    /**
     * The base page ignores the varbind index.
     */
    public void setErrorFieldFocus(int varbindIndex)
    {
    }

    public String getTraceContext()
    {
        return getClass().getName();
    }

    /** Marks the page modified once its data is loaded; the AMP enables Apply. */
    public void setIsModified(boolean modified)
    {
        // Calls while the page is not at 103 are ignored, so neither the page nor the AMP is
        // marked modified before the data is loaded.
        if (panelState != 103)
        {
            return;
        }
        this.modified = modified;
        ampController.setModified(modified);
    }

    public void logError(String message, Exception e)
    {
        Trace.logError(getTraceContext(), message, e);
    }

    public String toString()
    {
        return getPanelLabel();
    }

    /** Initializes the page on its own thread. */
    static class ThreadedInitialize extends Thread
    {
        private final InterfaceAmpPanelController controller;

        ThreadedInitialize(InterfaceAmpPanelController controller, String name)
        {
            // The thread carries the page's label as its name.
            super(name);

            this.controller = controller;
        }

        public void run()
        {
            try
            {
                // The AMP shows busy for the whole load and is reset on every path, including a
                // throw.
                controller.ampController.setBusy(true);

                if (controller.initialize())
                {
                    // A successful load enables setIsModified and stops onSetActive from loading
                    // again.
                    controller.panelState = 103;
                }
                else
                {
                    // initialization failed
                    controller.panelState = 101;
                    controller.showErrorPane();
                }

                controller.ampController.setBusy(false);
            }
            catch (Throwable t)
            {
                // A throw is handled like a false result: the state goes back to 101 so the next
                // activation retries, and the error panel is shown.
                controller.panelState = 101;

                controller.ampController.setBusy(false);
                controller.showErrorPane();
                Trace.logError(controller.getTraceContext(), xorChars("")+t.getMessage(), t);
            }
        }

        private static String xorChars(String s) {
            int      e      = 0x18;
            char[]   chars  = s.toCharArray();
            for (int i=0, len = chars.length; i<len; i++) {
                char c = chars[i];
                switch (i % 5) {
                    case  0: c ^= 0x6c; break;
                    case  1: c ^= 0x06; break;
                    case  2: c ^= 0x7d; break;
                    case  3: c ^= 0x1d; break;
                    case  4: c ^= e;break;
                }
                chars[i] = c;
            }
            return new String(chars);
        }
    }

    /** Refreshes the page's views on the event thread. */
    static class UpdateViewsRunnable implements Runnable {
        private final InterfaceAmpPanelController controller;
        UpdateViewsRunnable(InterfaceAmpPanelController controller) {
            this.controller = controller;
        }
        public void run() {
            // Failures are logged, and the finally block clears updatingViews, so the listeners
            // never stay muted after a failed refresh.
            try { controller.updateViewsImpl(); }
            catch( Throwable t ) { Trace.logError( xorChars(""), xorChars(""), t);
            } finally { controller.updatingViews = false; }
        }
        private static String xorChars(String s) {
            int      e      = 0x59;
            char[]   chars  = s.toCharArray();
            for (int i=0, len = chars.length; i<len; i++) {
                char c = chars[i];
                switch (i % 5) {
                    case  0: c ^= 0x17; break;
                    case  1: c ^= 0x48; break;
                    case  2: c ^= 0x72; break;
                    case  3: c ^= 0x6c; break;
                    case  4: c ^= e;break;
                }
                chars[i] = c;
            }
            return new String(chars);
        }
    }

    /** Writes a text field's edits to its appliance value. */
    static class NmmDocumentListener implements DocumentListener {
        String ampKey;
        private final InterfaceAmpPanelController panelController;
        NmmDocumentListener(InterfaceAmpPanelController panelController, String ampKey) {
            this.panelController = panelController;
            this.ampKey = ampKey;
        }
        /**
         * With AmpController.mode 0, an edit is dropped while the page is unloaded (101) or while
         * its views are being refreshed, and it goes to the model otherwise.
         */
        void setValue(DocumentEvent event) { int mode = AmpController.mode;
            int state = panelController.panelState;
            if( mode == 0 ){
                if( state == 101 ) return;
                state = panelController.updatingViews ? 1 : 0;
            }
            // skip while the views are being updated
            if( state != 0 ) return;

            try { 
                Appliance appliance = panelController.ampController.getAppliance(); 
                Document d = event.getDocument();
                // The whole document is read, not just the change, so each keystroke writes the
                // full current text: typing ab writes a, then ab.
                String text = d.getText( 0, d.getLength() );
                // setAmpValue's result becomes the modified flag, which setIsModified applies only
                // at state 103.
                panelController.setIsModified( appliance.setAmpValue( ampKey, text ) );
            } catch( BadLocationException bl ) { Trace.logError( xorChars(""), xorChars("")+ampKey ); }
        }
        /**
         * All three kinds of document change take the same path.
         */
        public void changedUpdate(DocumentEvent event) {
            setValue( event );
        }
        public void insertUpdate(DocumentEvent event) {
            setValue( event );
        }
        public void removeUpdate(DocumentEvent event) {
            setValue( event );
        }
        private static String xorChars(String s) {
            int      e      = 0x6d;
            char[]   chars  = s.toCharArray();
            for (int i=0, len = chars.length; i<len; i++) {
                char c = chars[i];
                switch (i % 5) {
                    case  0: c ^= 0x08; break;
                    case  1: c ^= 0x6f; break;
                    case  2: c ^= 0x1f; break;
                    case  3: c ^= 0x13; break;
                    case  4: c ^= e;break;
                }
                chars[i] = c;
            }
            return new String(chars);
        }
    }

    /** Sets the busy or the default cursor on the page, on the event thread. */
    static class SetBusyRunnable implements Runnable {
        private final boolean                   busy;
        private final InterfaceAmpPanelController panelController;
        SetBusyRunnable(InterfaceAmpPanelController panelController, boolean busy) {
            this.panelController = panelController;
            this.busy = busy;
        }
        /**
         * With mode 0, busy sets the wait cursor and returns. Every other case, including busy
         * with another mode, sets the default cursor.
         */
        public void run() { int mode = AmpController.mode;
            if( mode == 0 ){
                if (busy) {
                    panelController.getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                    if( mode == 0 )return;
                }
            }
            panelController.getContentPane().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }
    }
}
