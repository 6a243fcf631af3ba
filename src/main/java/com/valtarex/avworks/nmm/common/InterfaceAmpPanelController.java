package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.InterfaceAmpPanel;
import com.valtarex.lib.debug.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 *  Base class of a settings page that is driven by a controller: the page's
 *  component is its content pane, its data is loaded on a background thread
 *  the first time the page is shown, and its edits are applied on Apply or OK.
 *  It joins the InterfaceAmpPanelController$* classes the way JPanelAmpPanel
 *  joins its own.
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
    protected boolean modified;
    protected String label;
    protected String title;
    protected String description;
    protected String helpId;
    protected String key = String.valueOf(JPanelAmpPanel.instanceCounter++);
    protected String errorFieldLabel;
    protected JPanel contentPane = new JPanel(new BorderLayout());
    protected JPanel errorPanel;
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
        return true;
    }

    /** Sends the page's modifications to the appliance. */
    protected boolean applyValuesImpl()
    {
        return true;
    }

    boolean initialize() throws Exception
    {
        return initializeImpl();
    }

    protected void updateViews()
    {
        updatingViews = true;
        SwingUtilities.invokeLater(new InterfaceAmpPanelController$UpdateViewsRunnable(this));
    }

    /** Writes the edits of a text field to the appliance value under ampKey. */
    public void addDocumentListener(JTextComponent field, String ampKey)
    {
        field.getDocument().addDocumentListener(new InterfaceAmpPanelController$NmmDocumentListener(this, ampKey));
    }

    public void setBusy(boolean busy)
    {
        SwingUtilities.invokeLater(new InterfaceAmpPanelController$1(this, busy));
    }

    /** Shows the access denied or the generic error message in place of the page. */
    public void showErrorPane()
    {
        errorPanel = (errorCode == 6) ? (JPanel) new JPanelAccessDeniedMessage() : new JPanelGenericErrorMessage();
        if (pageComponents == null)
        {
            pageComponents = contentPane.getComponents();
        }
        contentPane.removeAll();
        contentPane.add(errorPanel);
        contentPane.revalidate();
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
        return !validateInputFields();
    }

    /** Restores the page after an error and loads its data when not loaded yet. */
    public boolean onSetActive()
    {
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
        if (panelState == 101)
        {
            panelState = 102;
            new InterfaceAmpPanelController$ThreadedInitialize(this, getPanelLabel()).start();
        }
        return true;
    }

    /** Applies the modifications; on success the page reloads its data. */
    public boolean onApply()
    {
        setBusy(true);
        boolean success = applyValuesImpl();
        if (success)
        {
            modified = false;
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

    protected String setErrorFieldFocus(Object fieldId)
    {
        return null;
    }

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
}
