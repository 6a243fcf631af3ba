/*
 * Builds and drives the authentication settings panel. It creates the view, keeps one controller
 * per authentication method (local always, LDAP only with mode 0 and appliance support), and
 * places their option panels directly or as tabs. initializeImpl loads LDAP, SNMP and local-auth
 * values, then refreshes the licensed methods and views on the Swing event thread and moves
 * panelState from 101 to 103. Appliance property changes arrive through propertyChange, which
 * updates the name field or re-runs updateLicensedMethods. Most branches depend on the static mode
 * field, which this class reads but never sets.
 */
package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.AmpController;
import com.valtarex.avworks.nmm.common.Appliance;
import com.valtarex.avworks.nmm.common.ExceptionAsmpRequestFailed;
import com.valtarex.avworks.nmm.common.InterfaceAmpPanelController;
import com.valtarex.avworks.nmm.common.InterfaceController;
import com.valtarex.avworks.nmm.common.authentication.components.AuthSettingsPanel;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.util.ResourceManager;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AuthSettingsPanelController extends InterfaceAmpPanelController
	implements InterfaceController, PropertyChangeListener
{
	/**
	 * Shared by all instances; it supplies the titles passed to the superclass and the error text
	 * in initializeImpl.
	 */
	static ResourceManager resourceManager = ResourceManager.getManager(
		unscramble(""));

	/**
	 * Raw list of AuthMethodController, filled once in the constructor with local first and then
	 * LDAP. That order sets the tab order and the order of validation and apply.
	 */
	protected ArrayList authMethods;
	protected AuthSettingsPanel view;
	protected MethodSelectionController methodSelector;


	public AuthSettingsPanelController(AmpController controller) throws Exception
	{
		super( controller, resourceManager.getString(unscramble("")),
                  new StringBuffer()
                  .append(resourceManager.getString(unscramble("")))
                  .append(unscramble(""))
                  .append(resourceManager.getString(unscramble("")))
                  .toString(),
                resourceManager.getString(unscramble("")), unscramble(""));
        // The local copy fixes the mode for the rest of the constructor.
        int mode = AuthSettingsPanelController.mode;
		view = (AuthSettingsPanel) createView();

		// Init all the auth method controllers
		authMethods = new ArrayList();
		authMethods.add(new LocalAuthController(this));
		
		boolean ldapSupported = controller.isFeatureSupported(unscramble(""));
		if(mode == 0 && ldapSupported)
		{
			authMethods.add(new LdapController(this));
		}

		int i = 0;

		// Collect the options panels of the methods that have one
		LinkedHashMap optionsPanelsMap = new LinkedHashMap();

		// With mode 0 the loop visits every method and keys each non-null options panel by its
		// localized short name; the LinkedHashMap keeps authMethods order. Two methods with the
		// same name would keep one entry, the later panel. With mode not 0 the loop stops after
		// one pass and adds nothing.
		while (i < authMethods.size())
		{
			AuthMethodController methodController = (AuthMethodController) authMethods
				.get(i);
			JPanel panel = methodController.getOptionsPanel();

			if (mode == 0)
			{
				if (panel != null) {
				optionsPanelsMap.put(ampController.getResource(methodController.getShortNameKey()), panel);
				}
			
				i++;
			}

			if (mode != 0)
				break;
		}


		Iterator it = optionsPanelsMap.entrySet().iterator();
		int panelCount = optionsPanelsMap.size();

		// One panel goes straight into the options container with no tabs, two or more become tabs
		// titled by their keys, and zero adds nothing.
		if (mode == 0)
		{
			//check if there is only one tab
			if (panelCount == 1)
			{
				Map.Entry pair = (Map.Entry) it.next(); //there is only one
				view.getOptionsContainer().add(
					(Component) pair.getValue());
			} 
			else if (panelCount > 1)
			{
				while (it.hasNext())
				{
					Map.Entry pair = (Map.Entry) it.next();
					view.getOptionsTabbedPane().add((Component) pair.getValue(),
						pair.getKey());
				}
			}
		}

		// The no-options view is shown first in every case; updateLicensedMethods later switches
		// to the single or multiple layout once licensing is known.
		view.showNoAuthMethodOptions();

		// In this path the view is never added to the content pane, and the prioritized selector
		// is always used.
		if (mode != 0)
		{
			methodSelector = new PrioritizedMethodSelectionController(this);
			registerPropertyListeners();
			return;
		}

		getContentPane().add(view);
				
		// branding decides between single and prioritized method selection
		boolean singleMethod = AVWorksBranding.getBoolean(unscramble(""), false);
		if(singleMethod){
			methodSelector = new SingleMethodSelectionController(this);
			registerPropertyListeners();
			return;
		}

		methodSelector = new PrioritizedMethodSelectionController(this);
		registerPropertyListeners();
	}


	/**
	 * With mode 0 this returns a new list of the methods whose cached licence flag is true, in
	 * authMethods order. With mode not 0 it returns the internal list itself when it has any
	 * element, and a new empty list otherwise.
	 */
	public ArrayList getLicensedMethods()
	{
        int mode = AuthSettingsPanelController.mode;
		ArrayList result = new ArrayList();

		for (int i = 0; i < authMethods.size(); i++)
		{
			if (mode != 0)
				return authMethods;

			AuthMethodController amc = (AuthMethodController)(authMethods.get(i));

			if (amc.getAuthSupport().getCachedIsLicensed())
			{
				result.add(amc);
			}
		}

		return result;
	}


	/**
	 * Each constructor path calls this once, after methodSelector is set; propertyChange still
	 * filters by property name itself.
	 */
	protected void registerPropertyListeners()
	{
		Appliance appliance = ampController.getAppliance();
		appliance.addPropertyChangeListener(
			unscramble(""), this);
	}


	/**
	 * Callers cannot modify the returned view, but later changes to authMethods still show through
	 * it.
	 */
	public List getSupportedAuthMethods()
	{
		return Collections.unmodifiableList(authMethods);
	}


	public int getSupportedAuthMethodCount()
	{
		return authMethods.size();
	}


	public AuthMethodController getSupportedAuthMethodControllerAt(int idx)
	{
		return (AuthMethodController) authMethods.get(idx);
	}


	public JPanel getMethodSelectionPanel()
	{
		return view.getAuthSelectionPanel();
	}


	/**
	 * With mode not 0 the low bit of panelState decides, so 103 passes and 102 fails. With mode 0
	 * the methods are checked only in state 103: each licensed method is validated in order and
	 * the first failure stops the rest. Any other state, such as 101 while loading, returns true.
	 */
	public boolean validateInputFields()
	{
        int mode = AuthSettingsPanelController.mode;

		if (mode != 0)
			return (panelState & 1) != 0;

		if (panelState == 103)
		{
			ArrayList methods = getLicensedMethods();

			int i = 0;
			while (i < methods.size())
			{

				AuthMethodController method = (AuthMethodController)(methods.get(i));

				if (!method.validateInputFields())
					return false;

				i++;
			}
		}

		return true;
	}				

	protected String setErrorFieldFocus(Object fieldId) {
		return null;
	}
	public void setErrorFieldFocus(int varbindIndex){
		
	}
	protected boolean initializeImpl() throws Exception
	{	
        int mode = AuthSettingsPanelController.mode;
		// State 101 marks loading; with mode 0 propertyChange ignores events while it holds.
		setPanelState(101);
		view.showNoAuthMethodOptions();
		Appliance appliance = ampController.getAppliance();

		try
		{
			LdapSupport ldap = appliance.getLdapSupport();
			boolean ldapSupported = ampController.isFeatureSupported(unscramble(""));

			if(ldapSupported)
			{
				// With mode 0 LDAP values load only when isLicensed(false) is true, and pending
				// modifications are discarded before the reload.
				if(mode != 0 || ldap.isLicensed(false))
				{			
					// clear all modifications
					ldap.clearModifications();
					// load the values from the appliance
					ldap.loadValues();
				}
			}

			appliance.getSnmpSupport().loadValues();

			appliance.getLocalAuthSupport().loadValues();

			// Because the UI work is posted, true is returned before the views refresh and before
			// the state reaches 103. A failure inside is only traced and leaves the state at 101.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						updateLicensedMethods();
						updateViews();
						setPanelState(103);
					}
					catch(Exception e)
					{
						Trace.logError(unscramble(""), unscramble(""), e);
					}
				}
			});

			return true;
		}
		catch(ExceptionAsmpRequestFailed e)
		{
			// The request's error code goes into the inherited errorCode field before false is
			// returned; other exceptions log a resource message instead.
			errorCode = e.getErrorCode();
			logError(e.getMessage(), e);
			return false;
		}
		catch(Exception e)
		{
			logError(resourceManager.getString(unscramble("")), e);
			return false;
		}
	}


	/**
	 * Each call replaces view with a new panel. Failures are traced and rethrown unchecked, which
	 * also fails the constructor.
	 */
	public Component createView()
	{
		try
		{
			view = new AuthSettingsPanel(this);
			initializeView();
			return view;
		}
		catch(Exception e)
		{
			Trace.logError(unscramble(""), unscramble(""), e);
			throw new RuntimeException(e);
		}
	}


	/**
	 * With mode 0 the view is created lazily when null; otherwise view is returned as it is,
	 * possibly null.
	 */
	public Component getView()
	{
		AuthSettingsPanel view_ = view;

		if (AuthSettingsPanelController.mode == 0
			&& view == null)
		{
			createView();
			view_ = view;
		}

		return view_;	
	}	

	
	public void initializeView()
	{
	}

	/**
	 * With mode 0, events during loading are dropped. One property name sets the name field and
	 * stops there, while a second name re-runs updateLicensedMethods. With mode not 0 every event
	 * re-runs it whenever panelState is non-zero.
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{	
        int mode = AuthSettingsPanelController.mode;
        boolean matched = panelState != 0;
		if(mode == 0)
		{
			if(panelState == 101)
				return;
			
			matched = pce.getPropertyName().equalsIgnoreCase(unscramble(""));
		}
		
		if (mode == 0)
		{
			if (matched)
			{
				// A null new value throws NullPointerException here.
				view.getNameTextField().setText(pce.getNewValue().toString());
				
				if (mode == 0)
					return;
			}

			matched = pce.getPropertyName().equalsIgnoreCase(unscramble(""));
		}
		
		if (matched)
		{	
			updateLicensedMethods();				
		}
	}

	
	// Update the view with the values of the appliance object.
	public void updateViewsImpl() throws Exception
	{	
		try
		{
			// Cleared in finally, so the flag resets even when a step throws; the method selector
			// refreshes before the licensed methods.
			this.updatingViews = true;
			Appliance appliance = ampController.getAppliance();
	
			view.getNameTextField().setText(appliance.getStringValue(unscramble("")));

			methodSelector.updateViews();
			updateLicensedMethods();

		}
		finally
		{
			this.updatingViews = false;			
		}	
	}

	/**
	 * With mode 0 each method applies in order, and the first failure returns false and leaves
	 * later methods unapplied. With mode not 0 nothing is applied and the result is true.
	 */
	protected boolean applyValuesImpl()
	{
        int mode = AuthSettingsPanelController.mode;
		int i = 0;
		
		while (i < authMethods.size())
		{
			AuthMethodController method = (AuthMethodController)(authMethods.get(i));

			if (mode != 0)
				break;

			if (!method.applyValues())
				return false;

			i++;
		}

		return true;
	}


	/**
	 * Refreshes each licensed method's views, then lays out the options by how many licensed
	 * methods have a panel. None shows the no-options view, one fills the container, and more
	 * become tabs in licensed order. With mode not 0 only the first method is refreshed.
	 */
	void updateLicensedMethods()
	{
        int mode = AuthSettingsPanelController.mode;
		ArrayList licensedMethods = getLicensedMethods();
		ArrayList methodsWithOptionsPanel = new ArrayList();

		int i = 0;
		while (i < licensedMethods.size())
		{
			AuthMethodController controller =
				(AuthMethodController)(licensedMethods.get(i));
			controller.updateViews();

			if (mode != 0)
				break;

			JPanel panel = controller.getOptionsPanel();

			if (panel != null)
				methodsWithOptionsPanel.add(controller.getOptionsPanel());

			i++;
		}

		if (mode != 0)
			return;

		if (methodsWithOptionsPanel.size() == 0)
		{
			view.showNoAuthMethodOptions();
			return;
		} 

		if (methodsWithOptionsPanel.size() == 1)
		{
			// Clearing first keeps repeated calls from stacking panels in the container.
			view.getOptionsContainer().removeAll();
			view.getOptionsContainer().add((Component)
				(methodsWithOptionsPanel.get(0)));
			view.showSingleAuthMethodOptions();
			return;
		}

		// The second pass asks each method for its panel again and titles its tab with the
		// localized short name, e.g. local plus licensed LDAP gives two tabs.
		view.getOptionsContainer().removeAll();
		int j = 0;

		while (j < licensedMethods.size())
		{
			AuthMethodController method = (AuthMethodController)(licensedMethods.get(j));
			JPanel panel = method.getOptionsPanel();

			if (panel != null)
			{
				String methodName = ampController.getResource(method.getShortNameKey());
				view.getOptionsTabbedPane().add(panel, methodName);
			}

			j++;
		}

		view.showMultipleAuthMethodOptions();
	}

	
	/**
	 * Same position-keyed XOR as in User, but with its own five keys; every resource key and
	 * property name in this class passes through it.
	 */
	private static String unscramble(String src)
	{
		char[] crc = src.toCharArray();
		int size = crc.length;
		
		for (int i = 0; i < size; i++)
		{
			int step = i;
			int offset = i % 5;
			char symb = crc[step];

			switch (offset)
			{
				case 0:
					offset = 77;
					break;
				case 1:
					offset = 117;
					break;
				case 2:
					offset = 95;
					break;
				case 3:
					offset = 126;
					break;
				case 4:
					offset = 22;
					break;
			}

			symb = (char) (symb ^ offset);
			crc[step] = symb;
		}

		return new String(crc);
	}
	/**
	 * Static switch read by most methods here: 0 takes the branches that build, validate and apply
	 * each method, and any other value takes the short-circuit branches.
	 */
	public static int mode;
}
