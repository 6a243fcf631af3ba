/*
 * Base panel for a settings page hosted by an AmpController. It holds the page's label, title,
 * help id and a per-instance key. The first time the page becomes active it loads its data on a
 * background thread, and it swaps in an error panel when that load fails. A numeric state field
 * drives this: onSetActive starts ThreadedInitialize while state is 101, the thread sets 103 on
 * success or 101 on failure, and onDestroy sets 104. onOK and onApply call applyValues and clear
 * the modified flag on success. The static validate helpers check text fields and throw
 * ExceptionInvalidArgument with a formatted resource message, and much of the behaviour takes its
 * full path only when the static AmpController.mode is 0.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.InterfaceAmpPanel;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.gui.panels.EventTrappingPanel;
import com.valtarex.lib.net.IpAddress;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Container;
import java.awt.Cursor;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply initialize for loading and applyValues for saving. Here initialize just
 * returns true, and applyValues shows a message and returns false, so onOK and onApply report
 * failure until applyValues is overridden.
 */
public class JPanelAmpPanel extends EventTrappingPanel implements InterfaceSnmpClient, InterfaceAmpPanel
{
    /**
     * Loaded once, when the class initializes, and shared by all instances; the static validate
     * helpers read their messages from it through getResourceString.
     */
    static ResourceManager resources = ResourceManager.getManager(unscramble(""));
    /**
     * Byte codes compared by validateString: a byte below SPACE_CHAR passes only if it equals one
     * of NUL through CR, and a byte above TILDE_CHAR fails.
     */
    public static int NUL_CHAR = 0x00;
    public static int BEL_CHAR = 0x07;
    public static int BS_CHAR = 0x08;
    public static int TAB_CHAR = 0x09;
    public static int LF_CHAR = 0x0A;
    public static int VT_CHAR = 0x0B;
    public static int FF_CHAR = 0x0C;
    public static int CR_CHAR = 0x0D;
    public static int SPACE_CHAR = 0x20;
    public static int TILDE_CHAR = 0x7e;

    /**
     * Shared by all instances and post-incremented by each key initializer, so the first panel's
     * key ends in 1, the next in 2, and so on.
     */
    protected static int instanceCounter = 1;
    protected boolean modified;
    /**
     * 101 makes onSetActive start a load, 102 is set when a load thread starts, 103 after
     * initialize succeeds and 104 by onDestroy; in mode 0, setIsModified records changes only at
     * 103.
     */
    protected int state = 101;
    protected AmpController controller;
    protected String helpId = unscramble("");
    protected String key = unscramble("") + instanceCounter++;
    protected String title = unscramble("");
    protected String label = unscramble("");
    protected String description = unscramble("");
    protected String logContext;
    /**
     * Captured at construction so that onSetActive can put the original content back after
     * showErrorPane has replaced it.
     */
    protected Container contentPane = this.getContentPane();
    protected JPanel errorPanel;
    /**
     * Read and then cleared by showErrorPane; a value of 6 in mode 0 selects the access-denied
     * panel.
     */
    protected int errorCode;
    protected String extraText;

    public static int pendingCount;

    /**
     * Leaves controller null, so it must be set before getParentFrame, setIsModified,
     * setHelpButtonEnabled or the load thread run, because they all dereference it.
     */
    public JPanelAmpPanel()
    {
        contentPane.setVisible(true);
        logContext = unscramble("");
    }

    public JPanelAmpPanel(
        AmpController controller,
        String label,
        String title,
        String description,
        String helpId)
    {
        contentPane.setVisible(true);
        this.controller = controller;
        this.label = label;
        this.title = title;
        this.description = description;
        this.helpId = helpId;
        // title is assigned above, so getPanelTitle already returns the new value when the log
        // context is built.
        logContext = unscramble("") + getPanelTitle();
    }

    protected boolean initialize()
    {
        return true;
    }

    /**
     * @return true if the panel has pending changes which need to be applied.
     */
    public boolean isModified()
    {
        return this.modified;
    }

    /**
     * @return the controller's main frame
     */
    public JFrame getParentFrame()
    {
        return this.controller.getMainFrame();
    }

    /**
     * @return the key generated for this panel instance
     */
    public String getPanelKey()
    {
        return this.key;
    }

    public String getHelpID()
    {
        return helpId;
    }

    /**
     * @return the label set in the constructor
     */
    public String getPanelLabel()
    {
        return this.label;
    }

    /**
     * @return the title set in the constructor
     */
    public String getPanelTitle()
    {
        return this.title;
    }

    /**
     * @return the description set in the constructor
     */
    public String getPanelDescription()
    {
        return this.description;
    }

    public boolean onInit()
    {
        return true;
    }

    /**
     * Restores the panel's content and, while the panel's data is not
     * loaded yet, runs initialize() on a background thread.
     * Subclasses override initialize() to load their data.
     */
    public boolean onSetActive()
    {
        // Read once so that the same mode value governs both blocks below.
        int mode = AmpController.mode;
        logInfo(unscramble(""));
        if (mode == 0) {
            // errorPanel is non-null only after showErrorPane has run, so the original pane is
            // restored only when an error pane may have replaced it.
            if (this.errorPanel != null) {
                this.setContentPane(this.contentPane);
            }

            this.setHelpButtonEnabled();
        }
        int result = this.state;
        if (mode == 0) {
            // Moving to 102 before the thread starts means a second activation during the load
            // does not start another thread; a failed load resets the state to 101, so the next
            // activation retries.
            if (result == 101) {
                this.state = 102;
                ThreadedInitialize initializeThread =
                        new ThreadedInitialize(this, unscramble("") + this.getPanelLabel());
                initializeThread.start();
            }
            result = 1;
        }
        // In mode 0, result is forced to 1, so this returns true. In other modes it follows the
        // parity of state: 101 and 103 give true, 102 and 104 give false.
        return (result & 1) != 0;
    }

    public void onCancel()
    {
        logInfo(unscramble(""));
    }

    public void onDestroy()
    {
        logInfo(unscramble(""));
        // From here on, onSetActive never starts a load, because state is no longer 101.
        this.state = 104;
    }

    public boolean onKillActive()
    {
        logInfo(unscramble(""));
        return false;
    }

    public boolean onOK()
    {
        boolean success = applyValues();
        // Outside mode 0 the modified flag is left as it was even on success; the return value
        // still reports what applyValues returned.
        if (AmpController.mode == 0) {
        	 if (success)
	        {
	            this.modified = false;
	        }
        }
        return success;
    }

    public boolean onApply()
    {
    	boolean success = applyValues();
    	if (AmpController.mode == 0) {
    		if (success)
            {
                this.modified = false;
            }
    	}

        return success;
    }

    protected boolean applyValues()
    {
        // With this base behaviour onOK and onApply always return false and leave the modified
        // flag set.
        Message.show(this, unscramble(""));
        return false;
    }

    public String toString()
    {
        return getPanelLabel();
    }

    public static void validateIpAddress(JTextField field, JLabel label, boolean strict)
        throws ExceptionInvalidArgument
    {
    	String ipAddress = field.getText().trim();
        // The trimmed text is written back only when trimming removed something, so the field ends
        // up showing exactly the text that was validated.
        if (ipAddress.length() != field.getText().length())
        {
            SafeTextFieldUpdate.setTextField(field, ipAddress);
        }
        // Each check below focuses the field and throws with the label text, minus its colon, as
        // argument {0}; they run in order, so the first failing check decides the message.
        if (ipAddress.length() == 0)
        {
            Object[] args =
            {
                removeColon(label.getText()),
            };
            String message = getResourceString(resources, unscramble(""), args);
            field.requestFocus();
            throw new ExceptionInvalidArgument(message);
        }
        if (!IpAddress.isValid(ipAddress))
        {
            Object[] args =
            {
                removeColon(label.getText()),
            };
            String message = getResourceString(resources, unscramble(""), args);
            field.requestFocus();
            throw new ExceptionInvalidArgument(message);
        }
        if (ipAddress.startsWith(unscramble("")))
        {
            Object[] args =
            {
                removeColon(label.getText()),
            };
            String message = getResourceString(resources, unscramble(""), args);
            field.requestFocus();
            throw new ExceptionInvalidArgument(message);
        }
        // Only in strict mode: the address's normalized string form from IpAddress is compared, so
        // any input that normalizes to that value is rejected too.
        if (strict && new IpAddress(ipAddress).getString().equals(unscramble("")))
        {
            Object[] args =
            {
                removeColon(label.getText()),
            };
            String message = getResourceString(resources, unscramble(""), args);
            field.requestFocus();
            throw new ExceptionInvalidArgument(message);
        }
    }

    public static void validateIpAddress(JTextField field, JLabel label)
        throws ExceptionInvalidArgument
    {
        // Non-strict variant: skips the final normalized-form check.
        validateIpAddress(field, label, false);
    }

    /**
     * @param field - The TextField
     * @param label - The Label associated with the field
     * @param minLength - The min length of the string
     * @param maxLength - The maximum length of the string
     * @param checkCharacters - reject characters outside the printable ASCII range
     *                          other than NUL, BEL, BS, TAB, LF, VT, FF and CR
     * @throws ExceptionInvalidArgument
     */
    public static void validateString(JTextField field, JLabel label, int minLength, int maxLength, boolean checkCharacters)
        throws ExceptionInvalidArgument
    {
    	boolean valid = true;
        // Not trimmed, unlike validateIpAddress and validateInt, so leading and trailing spaces
        // count toward the length.
        String input = field.getText();
        
		int length = input.length();
        // Bounds are inclusive: with min 1 and max 8, "abcdefgh" (8) passes and "abcdefghi" (9)
        // fails without any character check.
        if ((length < minLength) || (length > maxLength))
        {
            valid = false;
        }
        else if (checkCharacters)
        {
            // The check walks the bytes of the platform default charset encoding, not the Java
            // chars.
            byte[] bytes = input.getBytes();
            int i = 0;
            while (i < bytes.length)
            {
                // For example, "A\tB" passes because TAB is allowed, while a string containing ESC
                // (0x1B) fails here.
                if (bytes[i] < SPACE_CHAR
                        && (bytes[i] != NUL_CHAR)
                        && (bytes[i] != BEL_CHAR)
                        && (bytes[i] != BS_CHAR)
                        && (bytes[i] != TAB_CHAR)
                        && (bytes[i] != LF_CHAR)
                        && (bytes[i] != VT_CHAR)
                        && (bytes[i] != FF_CHAR)
                        && (bytes[i] != CR_CHAR))
                {
                	valid = false;
                	break;
                }

                if (bytes[i] > TILDE_CHAR)
                {
                	valid = false;
                	break;
                }
                i++;
            }
        }

        if (valid)
        {
        	return;
        }else {
	        String message;
	        // The length test is repeated to choose the message: a range failure formats label,
	        // min and max as {0} to {2}, and a character failure formats the label only.
	        if (length < minLength || (length > maxLength))
	        {
	            Object args[] =
	            {
	                removeColon(label.getText()),
	                String.valueOf(minLength),
	                String.valueOf(maxLength),
	            };
	            message = getResourceString(resources, unscramble(""), args);
	        }
	        else
	        {
	            Object args[] =
	            {
	                removeColon(label.getText()),
	            };
	            message = getResourceString(resources, unscramble(""), args);
	        }
	        field.requestFocus();
	        throw new ExceptionInvalidArgument(message);
        }
    }

    public static void validateString(JTextField field, JLabel label, int minLength, int maxLength)
        throws ExceptionInvalidArgument
    {
        validateString(field, label, minLength, maxLength, false);
    }
    
    public static void validateInt(JTextField field, JLabel label, int minValue, int maxValue)
    	throws ExceptionInvalidArgument
    {
    	int fieldValue;
    	boolean outOfRange = false;
    	// Trimmed, so " 42 " parses as 42; empty or non-numeric text throws NumberFormatException,
    	// caught below and reported with the same label, min and max arguments.
    	String fieldValueString = field.getText().trim();
    	try
        {
    		fieldValue = Integer.parseInt(fieldValueString);
        }
        catch (Exception e)
        {
        	field.requestFocus();
        	Object[] args = {
				removeColon(label.getText()),
				String.valueOf(minValue),
				String.valueOf(maxValue),
	        };
			String message = getResourceString(resources, unscramble(""), args);
			throw new ExceptionInvalidArgument(message);
        }
    	
    	if (!outOfRange) {
	    	// Bounds are inclusive: with min 1 and max 10, "0" and "11" fail while "1" and "10"
	    	// pass.
	    	if (fieldValue < minValue)
			{
				field.requestFocus();
				outOfRange = true;
			}
    	}
    	
        if (!outOfRange) {
	        if (fieldValue > maxValue)
			{
				field.requestFocus();
				outOfRange = true;
			}
        }
        if (!outOfRange) {
            return;
        }
        Object[] args = {
			removeColon(label.getText()),
			String.valueOf(minValue),
			String.valueOf(maxValue),
        };
        String message = getResourceString(resources, unscramble(""), args);
        throw new ExceptionInvalidArgument(message);
    }

    public static String removeColon(String inputString)
    {
        String outString = inputString;
        // Outside mode 0 the input is returned untouched, null included.
        if (AmpController.mode == 0) {
        	if (inputString == null)
	        {
	            return outString;
	        }

	        if (inputString.length() > 0)
	        {
	            // Only a colon that is the very last character is removed: "Address:" gives
	            // "Address" and "Port :" gives "Port", but "Name: " ends in a space, so trimming
	            // leaves "Name:".
	            if (inputString.charAt(inputString.length() - 1) == ':')
	            {
	                outString = inputString.substring(0, inputString.length() - 1);
	            }
	            outString = outString.trim();
	        }
        }

        return outString;
    }

    public void setIsModified(boolean modified)
    {
    	
        if (AmpController.mode == 0) {
        	// In mode 0 the call returns without informing the controller until state is 103.
        	// Outside mode 0 the field is not changed, but the controller is still told its
        	// current value.
        	if (this.state != 103)
	        {
	            return;
	        }

	        this.modified = modified;
        }
        this.controller.setModified(this.modified);
    }

    public void logInfo(String message)
    {
        Trace.logInfo(logContext, message);
    }

    public void logError(String message)
    {
        Trace.logError(logContext, message);
    }

    public void logError(
        String message,
        Exception e)
    {
        Trace.logError(logContext, message, e);
    }

    public void setBusy(boolean busy)
    {
        // Using invokeLater to ensure running on the event handler
        SwingUtilities.invokeLater(new SetBusyRunnable(this, busy));
    }

    public void showErrorPane()
    {
        // Also called from the load thread, after initialize fails or throws.
        int mode = AmpController.mode;
        // error code 6 means access was denied
        if (mode == 0 && this.errorCode == 6)
        {
            errorPanel = new JPanelAccessDeniedMessage();
        }
        else
        {
            errorPanel = new JPanelGenericErrorMessage();
        }

    	if (mode == 0) {
	        if (getContentPane() != errorPanel)
	        {
	            this.setContentPane(errorPanel);
	        }

	        // Invalidating the panel and validating the main frame makes Swing lay out the newly
	        // installed pane.
	        this.invalidate();
	        controller.getMainFrame().validate();
    	}
        // Reset so that a later failure without a new code shows the generic panel.
        this.errorCode = 0;
    }

    public void setContentPane(Container container)
    {
        // Routing every pane change through here keeps the help button in step with the pane being
        // shown.
        super.setContentPane(container);
        setHelpButtonEnabled();
    }

    public void setHelpButtonEnabled()
    {
        // currentPane is inherited; the help button is disabled exactly while the error panel is
        // the current pane.
        this.controller.getMainFrame().getHelpButton().setEnabled(currentPane != errorPanel);
    }

    public void setErrorFieldFocus(int originalIndex)
    {
    }

    public String getTraceContext()
    {
        return unscramble("");
    }

    public void setPanelState(int state)
    {
        this.state = state;
    }

    public void setReloadData()
    {
    	// In mode 0, while the panel is showing, data is reloaded at once. Otherwise state 101
    	// defers the reload to the next onSetActive.
    	if (AmpController.mode == 0) {
    		if (isShowing())
	        {
	            this.state = 102;
	            ThreadedInitialize initializeThread =
	                new ThreadedInitialize(this, unscramble("") + this.getPanelLabel());
	            initializeThread.start();
	            return;
	        }
    	}

        this.state = 101;
    }

    public static String getResourceString(
        ResourceManager resources,
        String resourceID,
        Object[] args)
    {
        String message = resources.getString(resourceID);
        // Without args the raw resource string is returned with no MessageFormat processing. With
        // args, MessageFormat's quoting rules apply, so a literal single quote must be doubled in
        // the resource.
        if (args != null)
        {
            message = MessageFormat.format(message, args);
        }
        return message;
    }
    
    public boolean doesModifyAppliance()
    {
    	return true;
    }
    
    public AmpController getController()
    {
	    return controller;
    }
    
    /**
     * XORs each char with one of five constants chosen by its index mod 5; XOR undoes itself, so
     * applying this to its own output restores the input.
     */
    private static String unscramble(String input)
    {
        char[] chars = input.toCharArray();
    	for (int i = 0, length = chars.length; i < length; i++)
        {
        	char c = chars[i];
        	int caseExpr = i % 5;
        	
        	switch (caseExpr)
            {
                case 0: c = (char)(c ^ 84);
                break;
                case 1: c = (char)(c ^ 90);
                break;
                case 2: c = (char)(c ^ 4);
                break;
                case 3: c = (char)(c ^ 80);
                break;
                default: c = (char)(c ^ 22);
            }
            
            chars[i] = c;
        }
    	
        return new String(chars);
    }

    /** Initializes the page on its own thread. */
    static class ThreadedInitialize extends Thread
    {
        private final JPanelAmpPanel panel;

        ThreadedInitialize(JPanelAmpPanel panel, String name)
        {
            super(name);
            this.panel = panel;
        }

        public void run()
        {
            try
            {
                // The controller's busy flag covers the whole load and is cleared on both the
                // normal and the Throwable path.
                this.panel.controller.setBusy(true);
                if (AmpController.mode == 0) {
                     if (this.panel.initialize())
                     {
                         this.panel.state = 103;
                     }
                     else
                     {
                         this.panel.state = 101;
                         this.panel.showErrorPane();
                     }
                }else {
                    this.panel.showErrorPane();
                }
               this.panel.controller.setBusy(false);
            }
            catch (Throwable e)
            {
                // Any Throwable, including one from initialize or showErrorPane, resets state to
                // 101 so the next activation retries. The error is logged under getTraceContext
                // rather than logContext.
                this.panel.state = 101;
                this.panel.controller.setBusy(false);
                this.panel.showErrorPane();
                StringBuffer message = new StringBuffer(unscramble("")).append(e.getMessage());
                Trace.logError(this.panel.getTraceContext(), message.toString(), e);
            }
        }

        /**
         * Same scheme as the outer class but with its own five constants, so strings used here
         * must be prepared with these values.
         */
        private static String unscramble(String input)
        {
            char[] chars = input.toCharArray();
            for (int i = 0, length = chars.length; i < length; i++)
            {
                char c = chars[i];
                int caseExpr = i % 5;

                switch (caseExpr)
                {
                    case 0: c = (char)(c ^ 50);
                    break;
                    case 1: c = (char)(c ^ 1);
                    break;
                    case 2: c = (char)(c ^ 55);
                    break;
                    case 3: c = (char)(c ^ 21);
                    break;
                    default: c = (char)(c ^ 26);
                }

                chars[i] = c;
            }

            return new String(chars);
        }
    }

    /** Traps or releases the user's input and sets the cursor, on the event thread. */
    static class SetBusyRunnable implements Runnable {
        private final boolean trapEvents;
        private final JPanelAmpPanel panel;

        SetBusyRunnable(final JPanelAmpPanel panel, final boolean trapEvents) {
            this.panel = panel;
            this.trapEvents = trapEvents;
        }

        /**
         * In mode 0, busy means trap input and show the wait cursor, returning early; not busy
         * releases trapping and restores the default cursor. Other modes only set the default
         * cursor, whatever the flag.
         */
        public void run() {
            if(AmpController.mode == 0) {
                if(this.trapEvents) {
                    this.panel.enableEventTrapping();
                    this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    return;
                }
                panel.disableEventTrapping();
            } 

            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
