package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.avworks.services.AVWorksEventBroadcaster;
import com.valtarex.avworks.services.AVWorksWindow;
import com.valtarex.avworks.services.AVWorksWindowManager;
import com.valtarex.avworks.services.ApplianceInfo;
import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.avworks.services.BrowserHelper;
import com.valtarex.avworks.services.InterfaceAVWorksEventBroadcasterListener;
import com.valtarex.avworks.services.InterfaceAmpPanel;
import com.valtarex.avworks.services.UnitInfo;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.components.ButtonPanel;
import com.valtarex.lib.gui.dialogs.InterfaceElapsedTimeListener;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.gui.panels.JPanelLinearGradient;
import com.valtarex.lib.util.ObserverHint;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.protocols.snmp.SnmpRequest;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public abstract class AmpController implements ActionListener, Observer, InterfaceAVWorksEventBroadcasterListener
{
    static ResourceManager resourceManager = ResourceManager.getManager(decodeString(""));
    private static String escapeActionKey = decodeString(""); // do not come from resource

    public static Object[] applianceNameArgs =
            {AVWorksBranding.getApplianceName(true)};
    public static Object[] applianceAndServerArgs = {AVWorksBranding.getApplianceName(true),
            AVWorksBranding.getServerName(true)};

    protected Vector panelList = new Vector();
    protected ApplianceInfo applianceInfo;

    protected InetAddress ipAddress;
    protected AsmpConnection asmpConnection;

    protected InterfaceAmpPanel activePanel;
    protected DefaultMutableTreeNode rootNode = null;
    // keep track of which tab we are on: 0=settings, 1=status, 2=tools
    protected int tabIndex;
    private boolean closed = false; // flag to determine if the amp was closed
    // flag to determine if the amp is closing or not
    protected boolean closing = false;
    private boolean suppressTreeSelection = false;
    protected JFrameAmp mainFrame;
    protected AbstractNmmInterface nmmInterface = null;
    // dialog that pops up while we are trying to establish a connection to unit
    // and to login to asmp
    protected JDialogElapsedTime elapsedTimeDialog;
    protected boolean exitRequested = false;
    private Hashtable values = new Hashtable();
    protected Appliance appliance;
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public AmpController(AbstractNmmInterface nmmInterface)
    {
        asmpConnection = new AsmpConnection();
        this.nmmInterface = nmmInterface;
    }

    /**
     * initialize everything and show for the first time
     */
    public void launchAmp(int deviceID, Frame parent) throws Exception
    {
        try
        {
            applianceInfo = AppliancesDb.getApplianceInfo(deviceID);
            if (!showExistingAmp(deviceID, parent))
            {
                showAmp(deviceID, parent);
            }
        }
        catch (ExceptionNoValue ev)
        {
            throw new Exception(decodeString("") + deviceID, ev);
        }

        // no window of our own (already open, cancelled or closed): nothing to listen for
        if (mainFrame == null || closed)
        {
            return;
        }

        // ok, we are launching, so start listening for appliance events
        // (event 6: appliances deleted).
        int[] events =
        {6};
        try
        {
            AVWorksEventBroadcaster.addListener(this, events);
        }
        catch (Exception e)
        {
            Trace.logError(decodeString(""),
                    decodeString(""), e);
        }
    } // launchAmp

    /**
     * Check to see if there is an active amp window already opened for this
     * appliance. If so, then show it. If not, then return.
     */
    public boolean showExistingAmp(int deviceid, Frame parent)
    {
        boolean isUnitAmpVisible = false;
        AVWorksWindow windows[] =
                AVWorksWindowManager.findWindowsByID(getWindowIdentifier(), false);
        switch (windows.length)
        {
            case 0:
            {
                // Window is not visible
                isUnitAmpVisible = false;
                break;
            }
            default:
            {
                // Window is visible, just bring it to front.
                Window existingWindow = windows[0].getWindow();
                Trace.logInfo(decodeString(""),
                        decodeString(""));
                if (existingWindow instanceof Frame)
                {
                    Frame frame = (Frame) existingWindow;
                    if (frame.getState() == Frame.ICONIFIED)
                    {
                        frame.setState(Frame.NORMAL);
                    }
                    frame.toFront();
                }
                else
                {
                    existingWindow.toFront();
                }
                existingWindow.requestFocus();
                isUnitAmpVisible = true;
                break;
            }
        }
        return isUnitAmpVisible;
    } //showExistingAmp

    public void showAmp(int deviceid, Frame parent) throws Exception
    {
        try
        {
            //Get an appliance info object for the specified unit. This object will
            //will be used as a container for settings and preferences.
            if (applianceInfo == null)
            {
                applianceInfo = AppliancesDb.getApplianceInfo(deviceid);
            }
            Object[] elapsedTimeDialogParams =
                    {applianceInfo.getName()};
            String connectingMessage =
                    MessageFormat.format(resourceManager
                            .getString(decodeString("")),
                            elapsedTimeDialogParams);
            String connectingTitle = resourceManager.getString(decodeString(""));

            // setup the dialog which popsup while we are trying to
            // connect to the unit
            Frame ownerFrame = null;
            if (parent == null)
            {
                ownerFrame = mainFrame;
            }
            else
            {
                ownerFrame = parent;
            }
            if (elapsedTimeDialog == null)
            {
                elapsedTimeDialog =
                        new JDialogElapsedTime(ownerFrame, connectingTitle, connectingMessage);
            }
            elapsedTimeDialog.addListener(new InterfaceElapsedTimeListener()
            {
                public void elapsedTimeCanceled(JDialogElapsedTime elapsedTime)
                {
                    // we need to destroy ourselves
                    closeAmp();
                } // elapsedTimeCanceled
            });
            elapsedTimeDialog.setEnableCancelButton(true);
            // show the elapsed time dialog
            elapsedTimeDialog.setVisible(true);

            // resolve the address and then open an asmp connection
            String theIpAddress = applianceInfo.getAddress();
            Trace.logInfo(decodeString(""),
                    decodeString("") + theIpAddress);
            ipAddress = InetAddress.getByName(theIpAddress);

            int asmpStatus = 0;
            try
            {
                //************************************************************************
                // restore credentials and attempt to open an ASMP connection
                //************************************************************************

                //read the privs the user checked off in the login box
                UnitInfo.CredPolicy credPolicy = applianceInfo.getPolicy();
                asmpStatus =
                        asmpConnection.openConnection(ipAddress, parent, elapsedTimeDialog, credPolicy
                                .getUseCache());

                // 3: the user canceled the connection
                if (asmpStatus == 3)
                {
                    elapsedTimeDialog.setVisible(false);
                    return;
                }
            }
            catch (Exception e)
            {
                if (elapsedTimeDialog != null)
                {
                    elapsedTimeDialog.setVisible(false);
                }
                Trace.logError(decodeString(""),
                        decodeString(""), e);
                Message.show(parent, MessageFormat.format(resourceManager
                        .getString(decodeString("")), applianceNameArgs));
                closeAmp();
                return;
            }

            // listen for:
            // 0) when the connection terminates w/o us closing it first
            // 1) when the applianceInfo has been updated:
            if (closing)
            {
                closeAmp();
                return;
            }
            asmpConnection.addSessionObserver(this);

            mainFrame = createAmpFrame();

            String mainFrameTitle =
                    MessageFormat.format(resourceManager.getString(decodeString("")),
                            applianceNameArgs);
            mainFrame.setTitle(applianceInfo.getName() + decodeString("") + mainFrameTitle);

            //Set all the properties for the frame
            //Although you have created a JFrame, do setVisible after doing all
            //the work
            initializeFrame();

            // register this window so we can toFront it later
            AVWorksWindowManager.registerWindow(getWindowIdentifier(),
                    mainFrameTitle, 1,
                    mainFrame);

            if (closing)
            {
                closeAmp();
                return;
            }
            setVisible(true);
        }
        catch (Exception e)
        {
            if (elapsedTimeDialog != null)
            {
                elapsedTimeDialog.setVisible(false);
                elapsedTimeDialog.dispose();
                elapsedTimeDialog = null;
            }
            Trace.logError(decodeString(""),
                    decodeString("") + e.getMessage(), e);
            String errorMessage =
                    MessageFormat.format(resourceManager.getString(decodeString("")),
                            applianceNameArgs);
            Message.show(mainFrame, errorMessage);
            // something failed, close any connections and notify the launcher
            // did not open dialog
            closeAmp();
            throw new Exception(decodeString(""));
        }
        finally
        {
            // Always close the elapsed time dialog, irrespective of any
            // exceptions
            if (elapsedTimeDialog != null)
            {
                elapsedTimeDialog.setVisible(false);
                elapsedTimeDialog.dispose();
                elapsedTimeDialog = null;
            }
        }
    } // showAmp

    public JFrameAmp createAmpFrame() throws Exception
    {
        return new JFrameAmp(this);
    }// createAMPFrame

    public abstract void addSettingsPanels() throws ExceptionRequestFailed;

    /**
     * checkIfRebootRequired.
     * This is called post an apply to see if the unit
     * has been modified on a way that requires a reboot
     */
    public abstract boolean checkIfRebootRequired();

    protected void initializeFrame() throws ExceptionRequestFailed
    {
        try
        {
            // Initialize root node:
            // -this node is not used but serves as a convenience for layout
            rootNode = new DefaultMutableTreeNode(resourceManager.getString(decodeString("")));
            // make sure the tree icons are not displayed by doing the following:
            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
            renderer.setOpenIcon(null);
            renderer.setClosedIcon(null);
            renderer.setLeafIcon(null);
            mainFrame.getCategoryTree().setCellRenderer(renderer);

            // Initialize all settings and status panels
            addSettingsPanels();
            JPanelAmpPanel panel = createStatusPanel();
            mainFrame.setStatusPanel(panel);
            panelList.addElement(new PanelTreePathPair(panel, null));
            mainFrame.setToolsPanel(createToolsPanel());

            //
            // initialize tree
            //
            DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
            mainFrame.getCategoryTree().setModel(treeModel);
            mainFrame.getCategoryTree().setRootVisible(false);
            setTreeDimension();

            // change tab index for applying changes in custom panels...
            tabIndex = 0;
            mainFrame.getTabbedPane().addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent evt)
                {
                    jTabbedPaneTabs_stateChanged(evt);

                } // stateChanged
            }); // addChangeListener
            mainFrame.addWindowListener(new WindowAdapter()
            {

                public void windowClosing(WindowEvent e)
                {
                    thisWindowClosing(e);

                } // windowClosing
            }); // end mainFrame related listeners

            mainFrame.getRootPane().registerKeyboardAction(
                    this,
                    escapeActionKey,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);

            mainFrame.getGlassPane().addMouseListener(new MouseAdapter()
            {
            });
            mainFrame.getGlassPane().addKeyListener(new KeyAdapter()
            {
            });
            //
            //listen for tree item change
            //
            mainFrame.getCategoryTree().addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    // ignore the selection change we caused ourselves
                    if (suppressTreeSelection)
                    {
                        suppressTreeSelection = false;
                        return;
                    }
                    DefaultMutableTreeNode newNode =
                            (DefaultMutableTreeNode) mainFrame.getCategoryTree()
                                    .getLastSelectedPathComponent();
                    if (newNode == null)
                    {
                        return;
                    }
                    InterfaceAmpPanel newPanel = (InterfaceAmpPanel) newNode.getUserObject();
                    if (!closing)
                    {
                        if (!setActivePanel(newPanel))
                        {
                            TreePath oldPath = e.getOldLeadSelectionPath();
                            if (oldPath == null)
                            {
                                return;
                            }
                            suppressTreeSelection = true;
                            mainFrame.getCategoryTree().setSelectionPath(oldPath);
                        }
                    }
                }
            });

            // fix up the size of the buttons so they don't look ugly
            ButtonPanel.equalize(mainFrame.getButtonsPanel());

            // Now pack the frame, for now focus to the ok button,
            // after we select a panel to show, focus will moved to whatever
            // control is the default on that panel.
            mainFrame.pack();

            // set the window's icon
            ImageIcon icon =
                    new ImageIcon(AmpController.class.getResource(decodeString("")));
            mainFrame.setIconImage(icon.getImage());

            // select the first category
            mainFrame.getCategoryTree().setSelectionRow(0);
        }
        catch (Exception e)
        {
            throw new ExceptionRequestFailed("", e);
        }
    } // initializeFrame

    /**
     * checks all the node values and readjusts the treeJPanel width
     * to accomodate wide nodes
     *
     * the max range of the treePannel width is set to be 156 by default.
     * The tree panel is never made narrower than the collapsed tree.
     */
    protected void setTreeDimension()
    {
        int j;
        int maxWidth, minWidth;
        Dimension divDim = mainFrame.getCategoryTree().getPreferredSize();
        // width of the collapsed tree plus offset for the border and vertical scroll bar
        minWidth = divDim.width + 10;
        int MAXCOL = 156;
        for (int i = 0; i < mainFrame.getCategoryTree().getRowCount(); i++)
        {
            mainFrame.getCategoryTree().expandRow(i);
        }
        divDim = mainFrame.getCategoryTree().getPreferredSize();
        // Maximum allowed width plus offset for the border and vertical scroll bar
        maxWidth = divDim.width + 10;

        for (j = 0; j < mainFrame.getCategoryTree().getRowCount(); j++)
        {
            mainFrame.getCategoryTree().collapseRow(j);
        }
        //set the size of the tree.
        divDim.setSize(Math.max(Math.min(maxWidth, MAXCOL), minWidth), divDim.height);

        mainFrame.getCategoryTreeScrollPane().setMinimumSize(divDim);

    } //setTreeDimension

    /** Derived classes must return a unique string which identifies this amp */
    public abstract String getWindowIdentifier();

    public abstract JPanel createToolsPanel() throws Exception;

    public abstract JPanelAmpPanel createStatusPanel() throws Exception;

    public JFrameAmp getMainFrame()
    {
        return mainFrame;
    } // getMainFrame

    /** Add a settings panel that is managed by a panel controller */
    public DefaultMutableTreeNode addSettingsPanel(InterfaceAmpPanelController panelController,
            DefaultMutableTreeNode root)
    {
        mainFrame.getSettingsPanelContainer().add(panelController.getContentPane(),
                panelController.getPanelKey());
        mainFrame.getSettingsHeaderContainer().add(createPanelHeader(panelController),
                panelController.getPanelKey());

        // Each tree node holds a reference to its panel. This allows us to lookup
        // the panel associated with a node when a user clicks on a node in the
        // category tree.
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(panelController);
        root.add(newNode);
        TreePath path = new TreePath(newNode.getPath());
        panelList.addElement(new PanelTreePathPair(panelController, path));

        return newNode;

    } // addSettingsPanel

    public DefaultMutableTreeNode addSettingsPanel(JPanelAmpPanel panel,
            DefaultMutableTreeNode root)
    {
        mainFrame.getSettingsPanelContainer().add(panel, panel.getPanelKey());
        mainFrame.getSettingsHeaderContainer().add(createPanelHeader(panel), panel.getPanelKey());

        // Each tree node holds a reference to its panel. This allows us to lookup
        // the panel associated with a node when a user clicks on a node in the
        // category tree.
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(panel);
        root.add(newNode);
        TreePath path = new TreePath(newNode.getPath());
        panelList.addElement(new PanelTreePathPair(panel, path));

        return newNode;

    } // addSettingsPanel(JPanelAmpPanel panel, DefaultMutableTreeNode root)

    /**
     * createPanelHeader
     *
     * Create and return a panel that is to appear at the top of a container when
     * its associated AmpPanel is active.  This header is a gradient banner that
     * contains text describing the panel.  When an AmpPanel becomes active,
     * the header and the panel are make visible in one operation.
     *
     * @param panel AmpPanel the panel associated with this header.  The header is
     * used to describe the panel.
     *
     * @return a panel that is to appear at the top of a container when
     * its associated AmpPanel is active
     */
    private JPanel createPanelHeader(InterfaceAmpPanel panel)
    {
        JPanelLinearGradient headerPanel = new JPanelLinearGradient();
        headerPanel.setLayout(new GridBagLayout());
        headerPanel.setBackground(SystemColor.controlShadow);
        headerPanel.setForeground(SystemColor.control);

        // create controls
        JLabel labelTitle = new JLabel();
        JLabel labelDescription = new JLabel();

        // initialize controls
        labelTitle.setFont(new Font(decodeString(""), Font.BOLD, 12));
        labelTitle.setForeground(SystemColor.controlText);
        labelTitle.setText(panel.getPanelTitle());
        labelDescription.setText(panel.getPanelDescription());

        // add controls to panel
        headerPanel.add(labelTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 12), 0, 0));
        headerPanel.add(labelDescription, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 12, 0, 5), 0, 0));

        return headerPanel;

    } // createPanelHeader

    public boolean setActivePanel(InterfaceAmpPanel activePanel)
    {
        boolean selectionEnabled;

        // the current panel may refuse to be de-activated, in which case
        // the new panel is not shown
        if (this.activePanel == null)
        {
            selectionEnabled = true;
        }
        else
        {
            if (this.activePanel.onKillActive())
            {
                selectionEnabled = false;
            }
            else
            {
                selectionEnabled = true;
            }
        }
        if (selectionEnabled)
        {
            mainFrame.getRootPane().setDefaultButton(mainFrame.getOkButton());
            activePanel.onSetActive();
            this.activePanel = activePanel;
            // show matching panel
            mainFrame.getSettingsPanelCardLayout().show(mainFrame.getSettingsPanelContainer(),
                    activePanel.getPanelKey());
            mainFrame.getSettingsHeaderCardLayout().show(
                    mainFrame.getSettingsHeaderContainer(), activePanel.getPanelKey());
        }
        return selectionEnabled;

    } // setActivePanel

    //------------------------------------------------------------------------------
    //    void reloadCurrentPanel()
    //      Force the current panel to reload its data.
    //------------------------------------------------------------------------------
    void reloadCurrentPanel()
    {
        if (activePanel instanceof InterfaceAmpPanelController)
        {
            InterfaceAmpPanelController panelController =
                    (InterfaceAmpPanelController) activePanel;
            panelController.setReloadData();
        }
        else if (activePanel instanceof JPanelAmpPanel)
        {
            JPanelAmpPanel panel = (JPanelAmpPanel) activePanel;
            panel.setReloadData();
        }
    } // reloadCurrentPanel

    /**
     * sets the enabled state of apply button appropriately.
     */
    public void setModified(boolean modified)
    {
        mainFrame.getApplyButton().setEnabled(modified);
    } // setModified

    public void closeAmp()
    {
        closed = true;
        closing = true; // if we are still in async calls, dont proceed
        //We no longer need to listen to AVWorks events
        try
        {
            AVWorksEventBroadcaster.removeListener(this);
        }
        catch (ExceptionInvalidArgument eia)
        {
            Trace.logError(decodeString(""),
                    decodeString(""), eia);
        }

        // dispose main fame HERE
        if (mainFrame != null)
        {
            // need to call show false for rootpane hack on glasspane,
            // otherwise, closing the window may simply hide the window
            this.setBusy(true);

            destroyPanels();
            this.setVisible(false);
            mainFrame.dispose();
        }
        try
        {
            // close the connection
            asmpConnection.closeAsmpSession();
        }
        catch (Exception e)
        {
            Trace.logError(decodeString(""), decodeString(""), e);
        }

        // Exit if this amp was launched as an application
        if (exitRequested)
        {
            System.exit(0);
        }
    } // closeAmp

    /**
     * This is different from the closeAmp function which will dispose
     * the main frame but not the connection.  closeAsmpSession() will close
     * the connection but keep the frame.
     */
    public void closeAsmpSession()
    {
        if (asmpConnection.isConnected())
        {
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        asmpConnection.removeSessionObserver(AmpController.this);
                        asmpConnection.closeAsmpSession();
                    }
                    catch (Exception e)
                    {
                        Trace.logError(decodeString(""),
                                decodeString(""), e);
                    }
                } // run
            }.start();
        }
    } // closeAsmpSession

    public AsmpConnection getAsmpConnection()
    {
        return asmpConnection;
    }

    /**
     * Protect calls to the AsmpConnection with a test to see if the connection
     * is active before making the call.
     * If the connection isn't active, then throw an exception so that you
     * can catch, break out of while(..) do{} loops and exit cleanly.
     */
    public int asmpRequest(SnmpRequest request) throws ExceptionRequestFailed
    {
        int retval = -1;

        if (!asmpConnection.isConnected())
        {
            throw new ExceptionRequestFailed(resourceManager.getString(decodeString("")));
        }

        try
        {
            retval = asmpConnection.asmpRequest(request);
        }
        catch (ExceptionRequestFailed er)
        {
            String message = er.getMessage();
            if (message == null || message.trim().length() == 0)
            {
                message =
                        MessageFormat.format(resourceManager
                                .getString(decodeString("")), applianceNameArgs);
                er = new ExceptionRequestFailed(message);
            }
            showException(null, decodeString(""), "", er);
            closeAmp();
            retval = 4096;
        }

        return (retval);

    } // asmpRequest

    /** returns a copy of the ipaddress of this amp */
    public InetAddress getIpAddress()
    {
        return ipAddress;
    } // getIpAddress

    public Vector getPanelList()
    {
        return panelList;
    } // getPanelList

    //----------------------------------------------------------------------------------
    // okAction(ActionEvent e)
    //
    //    Process a click on the OK button
    //----------------------------------------------------------------------------------
    void okAction(ActionEvent e)
    {
        Trace.logInfo(decodeString(""), decodeString(""));
        if (activePanel != null)
        {
            Trace.logInfo(decodeString(""), decodeString("")
                    + activePanel.getPanelTitle() + decodeString("")
                    + activePanel.getPanelDescription());

            // keep track of the active page
            InterfaceAmpPanel previousPanel = activePanel;

            // Important: always call OnKillActive when pressing the OK button
            // even if the derived class has indicated that a page is not active,
            // that the data has not been modified, or won't handle this message
            // b/c it may have tabs that are not active yet they may have been
            // modified.
            if (!activePanel.onKillActive())
            {
                applyValues(true);
            }

            if (previousPanel != activePanel)
            {
                return;
            }
            else
            {
                activePanel.onSetActive();
            }
            return;

        } // activePanel != null
        Trace.logInfo(decodeString(""), decodeString(""));
    } // okAction

    void cancelAction(ActionEvent e)
    {
        Trace.logInfo(decodeString(""), decodeString(""));
        closeAmp();

    } // cancelAction

    void applyAction(ActionEvent e)
    {
        Trace.logInfo(decodeString(""), decodeString(""));
        if (activePanel != null)
        {
            Trace.logInfo(decodeString(""), decodeString("")
                    + activePanel.getPanelTitle() + decodeString("")
                    + activePanel.getPanelDescription());

            // keep track of the active page
            InterfaceAmpPanel previousPanel = activePanel;

            // Always call OnKillActive when pressing the Apply button
            // even if the derived class has indicated that a page is not active,
            // that the data has not been modified, or won't handle this message
            // b/c it may have tabs that are not active yet they may have been
            // modified.
            if (!activePanel.onKillActive())
            {
                applyValues(false);
            }

            if (previousPanel != activePanel)
            {
                return;
            }
            else
            {
                activePanel.onSetActive();
            }
            return;
        }
        Trace.logInfo(decodeString(""), decodeString(""));

    } // applyAction

    //----------------------------------------------------------------------------------
    // applyValues(boolean closeWhenDone)
    //
    //  if closeWhenDone is true, then we are applying settings from the UI then closing
    //  the amp. Else, we are applying settings and then staying around
    //----------------------------------------------------------------------------------
    protected void applyValues(final boolean closeWhenDone)
    {
        // set up a thread that will apply all the all the settings
        //
        new Thread()
        {
            public void run()
            {
                boolean success = true;
                boolean sendValues = false;
                // disable the apply, ok, and cancel buttons so the user cannot
                // do something funny while we are working
                disableButtons();
                // show the busy state while we are working
                setBusy(true);

                // idetify if the Panels wants to send the values.
                for (int i = 0; i < panelList.size(); i++)
                {
                    // get a panel to work on
                    final PanelTreePathPair panelObjects =
                            (PanelTreePathPair) (panelList.elementAt(i));
                    InterfaceAmpPanel panel = panelObjects.getPanel();

                    // if this panel was modified, then send it's data to the SNM device
                    if (panel.isModified())
                    {
                        // flag this unit as dirty so we can warn after we commit changes
                        // unless we already noticed this unit is dirty
                        sendValues |= panel.doesModifyAppliance();
                        // some tabs can't commit their modifications, and the derived class
                        // may want to have user interaction before it tries to apply any
                        // changes
                        success = panel.onApply();
                        if (!success)
                        {
                            // select the unit that could not be applied
                            Runnable r = new Runnable()
                            {
                                public void run()
                                {
                                    // if there was a problem with this node,
                                    // select the offending panel
                                    // (this operation is synchronous with the UI thread)
                                    mainFrame.getCategoryTree().setSelectionPath(
                                            panelObjects.getTreePath());
                                } // run
                            };
                            SwingUtilities.invokeLater(r);
                            break;
                        } // not success
                    } // panel.isModified()
                } // for

                // only commit the values if all the panels have prepared their data
                // and the comit settings flag has been set.
                if (sendValues)
                {
                    if (success)
                    {
                        // tell the tabs that they are doing well and make the dialog go away
                        if (checkIfRebootRequired())
                        {
                            closeAmp();
                            return;
                        } // if (checkIfRebootRequired())
                    } // if (success)
                } // sendValues

                if (success)
                {
                    // if we were asked to close the dialog, then do so now
                    if (closeWhenDone)
                    {
                        closeAmp();
                        return;
                    } // closeWhenDone
                } // success

                if (!success)
                {
                    // let the user correct the values and apply again
                    enableButtons(true);
                } // success
                else
                {
                    // re-enable ok/cancel buttons, nothing is left to apply
                    enableButtons(false);
                }

                // hide the busy state
                setBusy(false);

            } // run
        }.start();

    } // applyValues(boolean closeWhenDone)

    //----------------------------------------------------------------------------------
    // disableButtons()
    //
    //  Disable all buttons as not to interrupt any hand-shaking operations
    //  for any reason. These buttons are not enabled until agent has processed
    //  previous values
    //----------------------------------------------------------------------------------
    private void disableButtons()
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                // disable the buttons so the user cannot click them
                mainFrame.getOkButton().setEnabled(false);
                mainFrame.getCancelButton().setEnabled(false);
                mainFrame.getApplyButton().setEnabled(false);
            } // run
        };
        SwingUtilities.invokeLater(r);

    } // disableButtons

    //----------------------------------------------------------------------------------
    // enableButtons(boolean enabled)
    //
    //  re-enable the ok and cancel buttons, the apply button follows the parameter
    //----------------------------------------------------------------------------------
    private void enableButtons(final boolean enabled)
    {
        // set up a runnable
        Runnable r = new Runnable()
        {
            public void run()
            {
                mainFrame.getOkButton().setEnabled(true);
                mainFrame.getCancelButton().setEnabled(true);
                mainFrame.getApplyButton().setEnabled(enabled);
            } // run
        };
        // queue a request
        SwingUtilities.invokeLater(r);
    } // enableButtons

    //----------------------------------------------------------------------------------
    // helpAction(ActionEvent e)
    //
    //    Display help browser based on selected tab
    //----------------------------------------------------------------------------------
    void helpAction(ActionEvent e)
    {
        // output some info
        Trace.logInfo(decodeString(""), decodeString(""));
        String helpId = null;
        String helpUrl;

        // Determine which help to launch based on the selected tab
        switch (mainFrame.getTabbedPane().getSelectedIndex())
        {
            // help for settings
            case 0:
            {
                if (activePanel == null)
                {
                    break;
                }
                else
                {
                    // If an unit panel is active, display the help according to it
                    helpId = activePanel.getHelpID();
                    if ((helpId == null) || (helpId.trim().length() == 0))
                    {
                        Trace.logError(decodeString(""), decodeString("")
                                + activePanel.getPanelLabel() + "");
                        Message.show(mainFrame, resourceManager
                                .getString(decodeString("")));
                        helpId = null;
                        break;
                    }
                    else
                    {
                        break;
                    }
                }
            }// case 0:
            // help for status
            case 1:
            {
                helpId = mainFrame.getStatusPanel().getHelpID();
                if ((helpId == null) || (helpId.trim().length() == 0))
                {
                    Trace.logError(decodeString(""), decodeString(""));
                    Message.show(mainFrame, resourceManager
                            .getString(decodeString("")));
                    helpId = null;
                    break;
                }
                else
                {
                    break;
                }
            }
            // help for tools
            case 2:
            {
                helpId = decodeString("");
                break;
            }
            // if we get an undefined tab
            default:
            {
                Trace.logError(decodeString(""), decodeString("")
                        + mainFrame.getTabbedPane().getSelectedIndex());
                Message.show(mainFrame, resourceManager
                        .getString(decodeString("")));
                break;
            }
        }// switch

        // if helpId is null, no sense in continuing.
        if (helpId == null)
        {
            return;
        }

        // look up and show the help page
        try
        {
            helpUrl = getHelpUrlForId(helpId);
            BrowserHelper.showHelpPage(mainFrame, helpUrl);
        }
        catch (Throwable err)
        {
            // error, help could not be located!
            Trace.logError(decodeString(""), decodeString("")
                    + err.getMessage(), err);
            Message.show(mainFrame, resourceManager
                    .getString(decodeString("")));
        }
    } // helpAction

    /**
     * @return Returns the applianceInfo.
     */
    public ApplianceInfo getApplianceInfo()
    {
        return applianceInfo;
    } // getApplianceInfo

    /**
     * @return Returns the nmmInterface.
     */
    public AbstractNmmInterface getNmmInterface()
    {
        return nmmInterface;
    } // getNmmInterface

    /**
     * jTabbedPaneTabs_stateChanged
     *
     * When the active tab changes, perform some special operations.
     *
     * @param evt ChangeEvent describes the event that triggered the call to this
     * method.
     */
    void jTabbedPaneTabs_stateChanged(ChangeEvent evt)
    {
        boolean vetoed = false;
        JTabbedPane tabbedPane = mainFrame.getTabbedPane();
        Trace.logInfo(decodeString(""), decodeString("") + tabIndex + decodeString("")
                + tabbedPane.getSelectedIndex() + "");
        switch (tabbedPane.getSelectedIndex())
        {
            // settings panel selected
            case 0:
            {
                if (tabIndex == 1)
                {
                    mainFrame.getStatusPanel().onKillActive();
                }
                if (activePanel != null)
                {
                    activePanel.onSetActive();
                }
                break;
            }
            // status panel selected
            case 1:
            {
                // if the previous tab was the settings tab, then we need to make
                // sure this is allowed.
                if (tabIndex == 0)
                {
                    if (activePanel != null)
                    {
                        vetoed = activePanel.onKillActive();
                        if (vetoed)
                        {
                            mainFrame.getTabbedPane().setSelectedIndex(0);
                        }
                        else
                        {
                            mainFrame.getStatusPanel().onSetActive();
                        }
                    } // activePanel != null
                }
                else
                {
                    mainFrame.getStatusPanel().onSetActive();
                }
                break;
            }
            // tools panel selected
            case 2:
            {
                if (tabIndex == 0)
                {
                    if (activePanel != null)
                    {
                        vetoed = activePanel.onKillActive();
                        if (vetoed)
                        {
                            mainFrame.getTabbedPane().setSelectedIndex(0);
                            mainFrame.getHelpButton().setEnabled(true);
                        }
                    }
                }
                else if (tabIndex == 1)
                {
                    mainFrame.getStatusPanel().onKillActive();
                    mainFrame.getHelpButton().setEnabled(true);
                }
                break;
            }
            default:
            {
                Trace.logError(decodeString(""), decodeString("")
                        + mainFrame.getTabbedPane().getSelectedIndex());
                break;
            }
        }

        // ok, let's now make sure everything is turned off
        mainFrame.getRootPane().setDefaultButton(mainFrame.getOkButton());

        // force proper default button status
        if (!mainFrame.getCancelButton().hasFocus())
        {
            if (mainFrame.getApplyButton().hasFocus())
            {
                mainFrame.getOkButton().requestFocus();
            }
            else
            {
                if (mainFrame.getHelpButton().hasFocus())
                {
                    mainFrame.getOkButton().requestFocus();
                }
            }
        }
        else
        {
            mainFrame.getOkButton().requestFocus();
        }
        tabIndex = mainFrame.getTabbedPane().getSelectedIndex();
    } // jTabbedPaneTabs_stateChanged

    //----------------------------------------------------------------------------------
    // setBusy( final boolean busy)
    //
    //  Nifty runnable method that sets the correct cursor and views a gray glass
    //----------------------------------------------------------------------------------
    public void setBusy(final boolean busy)
    {
        if (mainFrame == null)
        {
            return;
        }
        final Component glass = mainFrame.getGlassPane();
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (busy)
                {
                    glass.setVisible(true);
                    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                else
                {
                    glass.setVisible(false);
                    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } // run()
        }; // runnable for UI thread

        SwingUtilities.invokeLater(r);
    } // setBusy

    /**
     * setVisible
     *
     * shows or hides the main frame and assigns the ok button as
     * the default button when showing it.
     *
     * @param visible boolean true = make the dialog visible
     */
    public void setVisible(final boolean visible)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (visible)
                {
                    mainFrame.getRootPane().setDefaultButton(mainFrame.getOkButton());
                }
                mainFrame.setVisible(visible);
            } // run
        }; // runnable object that calls setVisible

        // if called from UI thread, then call directly
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    } // setVisible

    public void showInternalError()
    {
        // some unknown error, instead of trying to guess the correct error just throw this up.
        String internalText = "";
        internalText = resourceManager.getString(decodeString(""));
        Message.show(mainFrame, internalText);
    }

    /**
     * show tersely formatted [and traced] message to the user about what went wrong.
     *
     * @param client the client associated with the error, the client will be given
     * focus if the exception thrown is an ExceptionSnmpRequestFailed
     * @param traceId used to identify the trace message, suggestion: [derivedClass]::method
     * @param message used to describe the message preappended to the exception message
     * @param e the exception thrown
     */
    public void showException(InterfaceSnmpClient client, String traceId, String message,
            Throwable e)
    {
        showException(mainFrame, client, traceId, message, e);
    } // showException

    /**
     * show tersely formatted [and traced] message to the user about what went wrong.
     *
     * @param theParent owner of the exception message box
     * @param theClient the client associated with the error, the client will be given focus if the
     * exception thrown is an ExceptionSnmpRequestFailed
     * @param traceId used to identify the trace message, suggestion: [derivedClass]::method
     * @param message used to describe the message preappended to the exception message
     * @param e the exception thrown
     */
    public void showException(Window theParent, InterfaceSnmpClient theClient, String traceId,
            String message, Throwable e)
    {
        if (closed)
        {
            return;
        }
        if (e instanceof ExceptionRequestFailed
                && e.getMessage() != null && e.getMessage().trim().length() > 0)
        {
            Message.show(theParent, e.getMessage());
            // set focus to the error row (if defined)
            if (theClient != null && e instanceof ExceptionSnmpRequestFailed)
            {
                theClient.setErrorFieldFocus(((ExceptionSnmpRequestFailed) e).getErrorIndex());
            }
        }
        else
        {
            if (e != null)
            {
                if (message == null)
                {
                    Message.show(theParent,
                            resourceManager.getString(decodeString("")));
                }
                else if (message.trim().length() <= 0)
                {
                    Message.show(theParent,
                            resourceManager.getString(decodeString("")));
                }
                else if (e.getMessage() == null)
                {
                    Message.show(theParent,
                            resourceManager.getString(decodeString("")));
                }
                else if (e.getMessage().trim().length() <= 0)
                {
                    Message.show(theParent,
                            resourceManager.getString(decodeString("")));
                }
                else
                {
                    // prepare a message that can be fed into the Message class
                    String errorText =
                            message
                                    + resourceManager
                                            .getString(decodeString(""))
                                    + e.getMessage();

                    // always trace out the message
                    Trace.logError(traceId, message + decodeString("") + e.getMessage(), e);
                    // display the message
                    Message.show(theParent, errorText);
                }
            }
            else
            {
                // something terribly UNEXPECTED has happened if it made it this far
                Message.show(theParent, resourceManager
                        .getString(decodeString("")));
            }
        }

        // also trace the error
        Trace.logError(traceId, decodeString("") + (e == null ? null : e.getMessage()), e);
    } // showException(Throwable e)

    /** Process asynchronous messages from the ASmP object */
    public void update(Observable o, Object arg)
    {
        Trace.logInfo(decodeString(""), decodeString("")
                + o + decodeString("") + arg + "");

        // Only deal with messages generated from the Asmp session
        if (arg == null)
        {
            return;
        }
        if (!(arg instanceof ObserverHint))
        {
            return;
        }
        ObserverHint hint = (ObserverHint) arg;
        int action = hint.getHint();

        Trace
                .logInfo(decodeString(""),
                        decodeString("") + String.valueOf(action));

        switch (action)
        {
            // session lost
            case 1:
            {
                //If this is called multiple times, close it only once
                if (closed)
                {
                    return;
                }

                // server discoonected
                closed = true;
                // no longer need the control point
                Trace.logInfo(decodeString(""), decodeString(""));
                o.deleteObserver(this);
                // since we lost connection, clean up left overs
                destroyPanels();
                // make a nice pretty message with the agent address
                String uiErrorMessage = "";
                Object hintObject = hint.getHintObject();
                if (hintObject instanceof Integer)
                {
                    switch (((Integer) hintObject).intValue())
                    {
                        case 1:
                        {
                            uiErrorMessage = resourceManager.getString(decodeString(""));
                            break;
                        }
                        case 2:
                        {
                            uiErrorMessage = resourceManager.getString(decodeString(""));
                            break;
                        }
                        default:
                        {
                            uiErrorMessage = resourceManager.getString(decodeString(""));
                            break;
                        }
                    }
                }
                else
                {
                    uiErrorMessage = (String) hintObject;
                }
                uiErrorMessage =
                        MessageFormat.format(resourceManager.getString(decodeString("")),
                                AVWorksBranding.getApplianceName(true), applianceInfo.getName(),
                                uiErrorMessage);

                // just incase anyone is listening, trace out the uiErrorMessage
                Trace.logInfo(decodeString(""), decodeString("") + uiErrorMessage
                        + decodeString(""));

                // Flash a popup message to inform the user
                Message.show(mainFrame, uiErrorMessage);
                // allow resources to be returned
                closeAmp();
                break;
            }
            // session failed
            case 2:
            {
                //If this is called multiple times, close it only once
                //in case the session lost hint was sent previously
                if (closed)
                {
                    return;
                }

                // server discoonected
                closed = true;
                // no longer need the control point
                Trace.logInfo(decodeString(""), decodeString(""));
                o.deleteObserver(this);
                // since we lost connection, clean up left overs
                destroyPanels();
                String uiErrorMessage = "";
                uiErrorMessage =
                        MessageFormat.format(resourceManager.getString(decodeString("")),
                                applianceNameArgs);

                // Flash a popup message to inform the user
                Message.show(mainFrame, uiErrorMessage);
                // allow resources to be returned
                closeAmp();
                break;
            }
            default:
            {
                break;
            }

        } //switch

    } // update

    /**
     * Make sure to stop all timers and threads upon the client.
     */
    private void thisWindowClosing(WindowEvent e)
    {
        Trace.logInfo(decodeString(""), decodeString(""));
        closeAmp();
    }

    /**
     * destroyPanels tells every panel and the status panel to clean up.
     */
    private void destroyPanels()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {

                for (int i = 0; i < panelList.size(); i++)
                {
                    InterfaceAmpPanel panel =
                            ((PanelTreePathPair) panelList.elementAt(i)).getPanel();
                    if (panel != null)
                    {
                        panel.onDestroy();
                    }
                } // for

                // now destroy the status panel
                if (mainFrame.getStatusPanel() == null)
                {
                    return;
                }
                else
                {
                    mainFrame.getStatusPanel().onDestroy();
                }
            } // run()
        });
    }

    /**
     * showCancelButton(). labels the existing cancel button as a cancel button.
     */
    public void showCancelButton()
    {
        mainFrame.getCancelButton().setText(resourceManager.getString(decodeString("")));
        ButtonPanel.equalize(mainFrame.getButtonsPanel());
        mainFrame.getButtonsPanel().invalidate();
        mainFrame.validate();
    }

    public void showCloseButton()
    {
        // make the changes to the cancel button, and tell users not to
        // expect to cancel anything
        mainFrame.getCancelButton().setText(resourceManager.getString(decodeString("")));
        ButtonPanel.equalize(mainFrame.getButtonsPanel());
        mainFrame.getButtonsPanel().invalidate();
        mainFrame.validate();

    } // showCloseButton

    /**
     * Closes the amp when the escape key action is received
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (!evt.getActionCommand().equals(escapeActionKey))
        {
            return;
        }

        Trace.logInfo(decodeString(""), decodeString(""));
        closeAmp();
    } // actionPerformed

    public Object putValue(Object key, Object value)
    {
        Trace.logInfo(decodeString(""), decodeString("") + key.toString()
                + decodeString("") + value.toString() + "");

        Object oldValue = values.get(key);
        values.put(key, value);
        if (oldValue != null)
        {
            if (!oldValue.equals(value))
            {
                propertyChangeSupport.firePropertyChange(key.toString(), oldValue, value);
            }
        }
        else if (oldValue != value)
        {
            propertyChangeSupport.firePropertyChange(key.toString(), oldValue, value);
        }
        return oldValue;
    } // putValue

    public Object getValue(Object key)
    {
        return values.get(key);
    } // getValue

    public Appliance getAppliance()
    {
        return appliance;
    } // getAppliance

    public abstract SnmpHelper getSnmpHelper();

    /**
     * Return the full url for the fully qualified help identifier.
     */
    public abstract String getHelpUrlForId(String id);

    /**
     * Add a property change listener that will be notified when a value is set
     */
    public void addPropertyChangeListener(PropertyChangeListener pl)
    {
        propertyChangeSupport.addPropertyChangeListener(pl);
    } // addPropertyChangeListener

    /**
     * Remove a property change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener pl)
    {
        propertyChangeSupport.removePropertyChangeListener(pl);
    } // removePropertyChangeListener

    /**
     * validateIntProperty
     *
     * Throws an error if a property is not in the range specified.
     *
     * @param field JTextField the text field that will be checked for the
     * correct value.
     * @param propertyName String the name of the property to display in the error message
     * @param min int the minimum value allowed
     * @param max int the maximum value allowed
     */
    public static void validateIntProperty(JTextField field, String propertyName, int min, int max)
            throws ExceptionInvalidArgument
    {
        int value = 0;
        String badArgument = field.getText().trim();
        String errorMessage = "";
        try
        {
            value = Integer.parseInt(badArgument);
        }
        catch (Exception e)
        {
            field.requestFocusInWindow();
            Object[] errorFormatArguments =
            {propertyName, String.valueOf(min), String.valueOf(max)};
            errorMessage =
                    JPanelAmpPanel.getResourceString(resourceManager,
                            decodeString(""), errorFormatArguments);
            throw new ExceptionInvalidArgument(errorMessage);
        }

        if (value < min || value > max)
        {
            field.requestFocus();
            Object[] errorFormatArguments =
            {propertyName, String.valueOf(min), String.valueOf(max)};
            errorMessage =
                    JPanelAmpPanel.getResourceString(resourceManager,
                            decodeString(""), errorFormatArguments);
            throw new ExceptionInvalidArgument(errorMessage);
        }
    } //validateIntProperty

    /**
     * Get a resource from the framework. This is used rather than a
     * global Resource call.
     * @param resourceName The key to this resource
     * @return The string for this resource
     */
    public abstract String getResource(String resourceName);

    /**
     * Get a resource from the framework. This is used rather than a
     * global Resource call.
     * @param resourceName The key to this resource
     * @param argumentList The formatting parameters for this resource
     * @return The string for this resource
     */
    public abstract String getResource(String resourceName, Object[] argumentList);

    /**
     * isFeatureSupported
     *
     * @param feature Appliance.FEATURE_...
     *
     * @return boolean true = feature is supported
     */
    public boolean isFeatureSupported(String feature)
    {
        return appliance.isFeatureSupported(feature);
    } // isFeatureSupported

    /*-----------------------------------------------------------------------------------
    | Method: doHandleEvent
    |
    |  Handles events from the AVWorks event broadcaster.
    |
    | Parameters:
    |     theEventData - data of the event.  Possibly cast into data objects
    |     theEventID - type of event recieved.
    |----------------------------------------------------------------------------------*/
    public void doHandleEvent(Object theEventData, int theEventID)
    {
        String traceTitle = decodeString("");
        Trace.logInfo(traceTitle, decodeString("") + theEventID);
        switch (theEventID)
        {
            // appliances deleted
            case 6:
            {
                // someone deleted units so be sure to update the view
                UnitInfo deletedUnits[] = (UnitInfo[]) theEventData;
                for (int i = 0; i < deletedUnits.length; i++)
                {
                    // If we are in someway editing a unit and it gets deleted, then we
                    // need to exit.
                    if (deletedUnits[i].getID() == getApplianceInfo().getID())
                    {
                        closeAmp();
                    } //if
                } //for
                break;
            }
            default:
            {
                break;
            }

        } //end switch
    } //doHandleEvent

    public static int mode;

    // reverses the XOR scrambling applied to the string literals of this class
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

} // class AmpController
