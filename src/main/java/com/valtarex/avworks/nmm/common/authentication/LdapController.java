/*
 * Binds the LDAP options panel to the appliance's LDAP values. Text fields and mode buttons are
 * registered under storage keys. A button click writes a value for its key at once, and
 * UpdateViews copies the stored values back into the panel on the Swing event thread.
 * fieldComponents maps each key to its component and buttonValues maps each button to its key and
 * value, so reading, writing and error focusing all use the one registry the constructor builds.
 * Fields are validated tab by tab when a tab is left, through TabValidatingSelectionModel, and all
 * at once in validateInputFields, both only while LDAP is selected and validation is switched on.
 * applyValues sends the values through the LDAP AuthSupport and turns each kind of failure into a
 * message.
 */
package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.Appliance;
import com.valtarex.avworks.nmm.common.BadFieldValueException;
import com.valtarex.avworks.nmm.common.ExceptionAsmpRequestFailed;
import com.valtarex.avworks.nmm.common.ExceptionSnmpRequestFailed;
import com.valtarex.avworks.nmm.common.JPanelAmpPanel;
import com.valtarex.avworks.nmm.common.LdapFeatureSupport;
import com.valtarex.avworks.nmm.common.authentication.components.LdapOptionsPanel;
import com.valtarex.avworks.nmm.common.model.AuthSupport;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.services.ApplianceInfo;
import com.valtarex.avworks.services.AppliancePropertiesDb;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.Message;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The LdapController class is the AuthMethodController implementation for the LDAP authentication
 * method. Its options panel is an LdapOptionsPanel whose tabs (server 0, search 1, query 2) are
 * validated when the user leaves them.
 */

public class LdapController
	implements AuthMethodController, ActionListener
{
	/**
	 * The page this method lives on; appliance access, resources, messages and the modified flag
	 * all go through it.
	 */
	protected AuthSettingsPanelController settingsPanel;
	/**
	 * Set by the selection controller after construction and null until then, which
	 * validateInputFields treats as not selected.
	 */
	protected MethodSelectionController methodSelectionController;
	protected LdapOptionsPanel optionsPanel;
	/**
	 * Maps storage key to component. Buttons that share a key overwrite each other, so a mode key
	 * keeps the last button added, e.g. the LDAPS button for PRIMARY_MODE, and that is the button
	 * setErrorFieldFocus focuses.
	 */
	protected HashMap fieldComponents;
	// storage key and value of each mode button and option check box
	protected HashMap buttonValues;
	/**
	 * Set through setAllwaysOn; while it is true, setIsEnabled ignores requests to disable.
	 */
	protected boolean alwaysOn;
	// validate the fields of a tab when it is left (an appliance property in the host database)
	private boolean validateFields = true;

	public LdapController(AuthSettingsPanelController settingsPanel)
	{
		fieldComponents = new HashMap();
		buttonValues = new HashMap();
		this.settingsPanel = settingsPanel;
		optionsPanel = new LdapOptionsPanel(this);
		// The validating model replaces the pane's model before the first selection, so every
		// later tab change, including this one, passes through it. While no tab is selected it
		// runs no validation, so methodSelectionController, still null here, is not consulted.
		optionsPanel.getTabbedPane().setModel(new TabValidatingSelectionModel(this));
		optionsPanel.getTabbedPane().setSelectedIndex(0);

		addField(optionsPanel.getPrimaryIpTextField(), LdapFeatureSupport.PRIMARY_ADDRESS);
		addField(optionsPanel.getPrimaryPortTextField(), LdapFeatureSupport.PRIMARY_PORT);
		addField(optionsPanel.getSecondaryIpTextField(), LdapFeatureSupport.SECONDARY_ADDRESS);
		addField(optionsPanel.getSecondaryPortTextField(), LdapFeatureSupport.SECONDARY_PORT);
		addField(optionsPanel.getSearchDnTextField(), LdapFeatureSupport.SEARCH_DN);
		addField(optionsPanel.getSearchPasswordTextField(), LdapFeatureSupport.SEARCH_PASSWORD);
		addField(optionsPanel.getSearchBaseTextField(), LdapFeatureSupport.SEARCH_BASE);
		addField(optionsPanel.getUidMaskTextField(), LdapFeatureSupport.UID_MASK);
		addField(optionsPanel.getGroupContainerTextField(), LdapFeatureSupport.GROUP_CONTAINER);
		addField(optionsPanel.getGroupMaskTextField(), LdapFeatureSupport.GROUP_MASK);
		addField(optionsPanel.getTargetMaskTextField(), LdapFeatureSupport.TARGET_MASK);
		addField(optionsPanel.getAccessControlTextField(), LdapFeatureSupport.ACCESS_CONTROL);

		// Each ButtonGroup makes its radio buttons exclusive. The numbers are what the key stores
		// for the chosen button, e.g. LDAPS stores 2 under PRIMARY_MODE and the group radio stores
		// 3 under a query mode.
		ButtonGroup group = new ButtonGroup();
		addButton(group, optionsPanel.getPrimaryLdapRadioButton(), LdapFeatureSupport.PRIMARY_MODE, 1);
		addButton(group, optionsPanel.getPrimaryLdapsRadioButton(), LdapFeatureSupport.PRIMARY_MODE, 2);
		group = new ButtonGroup();
		addButton(group, optionsPanel.getSecondaryLdapRadioButton(), LdapFeatureSupport.SECONDARY_MODE, 1);
		addButton(group, optionsPanel.getSecondaryLdapsRadioButton(), LdapFeatureSupport.SECONDARY_MODE, 2);
		group = new ButtonGroup();
		addButton(group, optionsPanel.getSwitchModeBasicRadioButton(), LdapFeatureSupport.APPLIANCE_QUERY_MODE, 1);
		addButton(group, optionsPanel.getSwitchModeAttributeRadioButton(), LdapFeatureSupport.APPLIANCE_QUERY_MODE, 2);
		addButton(group, optionsPanel.getSwitchModeGroupRadioButton(), LdapFeatureSupport.APPLIANCE_QUERY_MODE, 3);
		group = new ButtonGroup();
		addButton(group, optionsPanel.getServerModeBasicRadioButton(), LdapFeatureSupport.SERVER_QUERY_MODE, 1);
		addButton(group, optionsPanel.getServerModeAttributeRadioButton(), LdapFeatureSupport.SERVER_QUERY_MODE, 2);
		addButton(group, optionsPanel.getServerModeGroupRadioButton(), LdapFeatureSupport.SERVER_QUERY_MODE, 3);
		// Check boxes have no group; checked stores 1 and unchecked stores 2 (see
		// actionPerformed).
		addButton(null, optionsPanel.getLdapForAuthOnlyCheckbox(), LdapFeatureSupport.AUTH_ONLY, 1);
		addButton(null, optionsPanel.getSchemaExtensionCheckBox(), LdapFeatureSupport.SCHEMA_EXTENSION, 1);
		// The syntax validation box is only given this listener and has no buttonValues entry, so
		// it never writes to the appliance.
		optionsPanel.getLdapSyntaxValidationCheckbox().addActionListener(this);
	}

	// the page's document listener writes the field's edits under the storage key
	private void addField(JTextField field, String storageKey)
	{
		fieldComponents.put(storageKey, field);
		settingsPanel.addDocumentListener(field, storageKey);
	}

	// a mode button or check box, selected when its storage key holds value
	private void addButton(ButtonGroup group, AbstractButton button, String storageKey, int value)
	{
		if(group != null)
			group.add(button);
		fieldComponents.put(storageKey, button);
		// Keeping key and value together lets actionPerformed write the value and setButtons
		// compare against it.
		buttonValues.put(button, new Object[] { storageKey, new Integer(value) });
		button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		AbstractButton button = (AbstractButton)actionEvent.getSource();
		// Handled first because this box has no buttonValues entry, and the lookup below would
		// give null for it.
		if(button == optionsPanel.getLdapSyntaxValidationCheckbox())
		{
			validateFields = button.isSelected();
			return;
		}
		// A radio button is always selected when it fires, so it writes its own value; e.g.
		// clicking Attribute under the server query mode stores 2 under SERVER_QUERY_MODE.
		Object[] storage = (Object[])buttonValues.get(button);
		// an unchecked check box holds 2 (no)
		Integer value = button.isSelected() ? (Integer)storage[1] : new Integer(2);
		// The page is marked modified only when setAmpValue returns true.
		if(settingsPanel.getAmpController().getAppliance().setAmpValue(storage[0], value))
			settingsPanel.setIsModified(true);
		// A query mode may have changed, so the enabled state of the dependent fields is worked
		// out again.
		setActiveFields();
	}

	public String getShortNameKey()
	{
		return "ldap.name";
	}

	public boolean validateInputFields()
	{
		// Passes without checking when validation is switched off, before a selection controller
		// is set, or while LDAP is not listed and enabled.
		if(!validateFields || methodSelectionController == null || !methodSelectionController.getIsSelected(this))
			return true;
		// The && stops at the first failing panel, so only that panel's message is shown.
		return validateServerPanel() && validateSearchPanel() && validateQueryPanel();
	}

	public JPanel getOptionsPanel()
	{
		return optionsPanel;
	}

	public String getUsePrompt()
	{
		return getResource("ldap.usePrompt");
	}

	/** Fills the options panel from the appliance's LDAP values. */
	public void updateViews()
	{
		// Swing components must be touched on the event thread. The update runs at once when
		// already there, and is otherwise queued with invokeLater, so the panel may be filled
		// after this method returns.
		UpdateViews update = new UpdateViews(this);
		if(SwingUtilities.isEventDispatchThread())
			update.run();
		else
			SwingUtilities.invokeLater(update);
	}

	void updateServerPanel(Appliance appliance, LdapSupport ldapSupport)
	{
		setText(appliance, LdapFeatureSupport.PRIMARY_ADDRESS);
		setText(appliance, LdapFeatureSupport.PRIMARY_PORT);
		setText(appliance, LdapFeatureSupport.SECONDARY_ADDRESS);
		setText(appliance, LdapFeatureSupport.SECONDARY_PORT);
		// setButtons sets every registered button, including the query mode buttons and check
		// boxes on other tabs, not only this panel's.
		setButtons(appliance);
	}

	void updateSearchPanel(Appliance appliance, LdapSupport ldapSupport)
	{
		setText(appliance, LdapFeatureSupport.SEARCH_DN);
		setText(appliance, LdapFeatureSupport.SEARCH_PASSWORD);
		setText(appliance, LdapFeatureSupport.SEARCH_BASE);
		setText(appliance, LdapFeatureSupport.UID_MASK);
	}

	void updateQueryPanel(Appliance appliance, LdapSupport ldapSupport)
	{
		setText(appliance, LdapFeatureSupport.GROUP_CONTAINER);
		setText(appliance, LdapFeatureSupport.GROUP_MASK);
		setText(appliance, LdapFeatureSupport.TARGET_MASK);
		setText(appliance, LdapFeatureSupport.ACCESS_CONTROL);
	}

	private void setText(Appliance appliance, String storageKey)
	{
		// A missing value clears the field instead of leaving earlier text. The cast holds because
		// only addField registers these keys, always with text fields.
		String value = appliance.getStringValue(storageKey);
		((JTextField)fieldComponents.get(storageKey)).setText(value == null ? "" : value);
	}

	// selects each mode button and check box whose value its storage key holds
	private void setButtons(Appliance appliance)
	{
		// setSelected fires no ActionEvent, so filling the buttons does not reach actionPerformed
		// and write the values back. The comparison uses the text of the stored value: a key
		// holding 3 for APPLIANCE_QUERY_MODE selects the group button, and a null value matches no
		// button.
		Object[] buttons = buttonValues.keySet().toArray();
		for(int i = 0; i < buttons.length; i++)
		{
			Object[] storage = (Object[])buttonValues.get(buttons[i]);
			Object value = appliance.getValue(storage[0]);
			((AbstractButton)buttons[i]).setSelected(value != null && value.toString().equals(storage[1].toString()));
		}
	}

	/** Enables the fields that the chosen query modes use and shows the validation flag. */
	void setActiveFields()
	{
		// Either query mode set to attribute enables the access control field, and either set to
		// group enables the three group fields. E.g. switch mode basic with server mode group
		// enables the group fields and disables access control.
		boolean attribute = optionsPanel.getSwitchModeAttributeRadioButton().isSelected()
			|| optionsPanel.getServerModeAttributeRadioButton().isSelected();
		boolean group = optionsPanel.getSwitchModeGroupRadioButton().isSelected()
			|| optionsPanel.getServerModeGroupRadioButton().isSelected();
		optionsPanel.getAccessControlTextField().setEnabled(attribute);
		optionsPanel.getGroupContainerTextField().setEnabled(group);
		optionsPanel.getGroupMaskTextField().setEnabled(group);
		optionsPanel.getTargetMaskTextField().setEnabled(group);
		// Shows validateFields on its check box, including a value UpdateViews has just loaded.
		optionsPanel.getLdapSyntaxValidationCheckbox().setSelected(validateFields);
	}

	boolean validateServerPanel()
	{
		// Each validator throws on a bad field, so checking stops at the first one and a single
		// message is shown.
		try
		{
			JPanelAmpPanel.validateIpAddress(optionsPanel.getPrimaryIpTextField(), label(LdapFeatureSupport.PRIMARY_ADDRESS));
			// A port must be from 1 to 65535.
			JPanelAmpPanel.validateInt(optionsPanel.getPrimaryPortTextField(), label(LdapFeatureSupport.PRIMARY_PORT), 1, 65535);
			// the secondary server is optional
			if(optionsPanel.getSecondaryIpTextField().getText().trim().length() != 0)
			{
				// Reached only with a nonblank secondary address; when the address is blank, the
				// secondary port goes unchecked as well.
				JPanelAmpPanel.validateIpAddress(optionsPanel.getSecondaryIpTextField(), label(LdapFeatureSupport.SECONDARY_ADDRESS));
				JPanelAmpPanel.validateInt(optionsPanel.getSecondaryPortTextField(), label(LdapFeatureSupport.SECONDARY_PORT), 1, 65535);
			}
			return true;
		}
		catch(ExceptionInvalidArgument e)
		{
			Message.show(settingsPanel.getView(), e.getMessage());
			return false;
		}
	}

	boolean validateSearchPanel()
	{
		return validateStrings(new String[] { LdapFeatureSupport.SEARCH_DN, LdapFeatureSupport.SEARCH_PASSWORD,
			LdapFeatureSupport.SEARCH_BASE, LdapFeatureSupport.UID_MASK });
	}

	boolean validateQueryPanel()
	{
		return validateStrings(new String[] { LdapFeatureSupport.GROUP_CONTAINER, LdapFeatureSupport.GROUP_MASK,
			LdapFeatureSupport.TARGET_MASK, LdapFeatureSupport.ACCESS_CONTROL });
	}

	// text fields of up to 255 characters
	private boolean validateStrings(String[] storageKeys)
	{
		try
		{
			for(int i = 0; i < storageKeys.length; i++)
				JPanelAmpPanel.validateString((JTextField)fieldComponents.get(storageKeys[i]), label(storageKeys[i]), 0, 255);
			return true;
		}
		catch(ExceptionInvalidArgument e)
		{
			Message.show(settingsPanel.getView(), e.getMessage());
			return false;
		}
	}

	// a label holding the field's name, for the validators' messages
	private JLabel label(String storageKey)
	{
		// The field's name is found from the LDAP AuthSupport's resource key for the storage key,
		// then resolved through the page's resources.
		return new JLabel(getResource(getAuthSupport().getFieldResourceKey(storageKey)));
	}

	public void setMethodSelectionController(MethodSelectionController msc)
	{
		methodSelectionController = msc;
	}

	public boolean applyValues()
	{
		// Read once for all the handlers below. In mode 0 they also record SNMP failures, clear
		// the error label, and show invalid-argument messages.
		int mode = AuthSettingsPanelController.mode;
		try
		{
			// LDAP sits behind its licence
			if(getAuthSupport().getCachedIsLicensed())
				getAuthSupport().applyValues();
			// An unlicensed LDAP sends nothing and still counts as applied.
			return true;
		}
		catch(BadFieldValueException ex)
		{
			if(mode == 0)
			{
				if(ex.getCause() instanceof ExceptionSnmpRequestFailed)
				{
					ExceptionSnmpRequestFailed error = (ExceptionSnmpRequestFailed)ex.getCause();
					settingsPanel.setErrorStatus(error.getErrorCode());
					settingsPanel.logError(error.getMessage(), error);
				}
				// Clears the label left by an earlier failure, so an unregistered field falls back
				// to the general message.
				settingsPanel.setErrorFieldLabel(null);
			}
			// Focuses the refused field if it is registered and returns its name key; a null or
			// unknown id gives null.
			String labelKey = setErrorFieldFocus(ex.getBadFieldId());
			if(labelKey != null)
				settingsPanel.setErrorFieldLabel(getResource(labelKey));
			String errorMessage;
			// E.g. a refused PRIMARY_PORT gives the field message with the port's name as its
			// parameter; without a label the general message is used. The cause's text follows
			// after a space.
			if(settingsPanel.getErrorFieldLabel() == null)
			{
				errorMessage = getResource("ldap.applyFailed");
			} else
			{
				Object params[] = {
					settingsPanel.getErrorFieldLabel()
				};
				errorMessage = getResource("ldap.fieldApplyFailed", params);
			}
			Message.show(settingsPanel.getView(), (new StringBuffer()).append(errorMessage).append(" ").append(ex.getCause().getMessage()).toString());
			return false;
		}
		catch(ExceptionAsmpRequestFailed error)
		{
			// ASMP failures carry an error code, which the page records before the message is
			// shown.
			settingsPanel.setErrorStatus(error.getErrorCode());
			settingsPanel.logError(error.getMessage(), error);
			String errorMessage = getResource("ldap.applyFailed");
			Message.show(settingsPanel.getView(), (new StringBuffer()).append(errorMessage).append(" ").append(error.getMessage()).toString());
			return false;
		}
		catch(ExceptionInvalidArgument e)
		{
			// An empty message fails without a word, and outside mode 0 nothing is shown.
			if(mode == 0 && e.getMessage().length() != 0)
				Message.show(settingsPanel.getView(), e.getMessage());
			return false;
		}
		catch(Exception e)
		{
			// Any other failure goes to the AMP controller's exception display with the general
			// message.
			settingsPanel.getAmpController().showException(null, settingsPanel.getTraceContext(), getResource("ldap.applyFailed"), e);
			return false;
		}
	}

	// focuses the field of a refused value; returns its resource key
	private String setErrorFieldFocus(Object nErrorFieldId)
	{
		if(nErrorFieldId == null)
			return null;
		// fieldComponents holds both text fields and buttons, so any registered key can take
		// focus.
		Component component = (Component)fieldComponents.get(nErrorFieldId);
		if(component == null)
			return null;
		component.requestFocusInWindow();
		return getAuthSupport().getFieldResourceKey(nErrorFieldId);
	}

	public void setPriority(int priority)
	{
		// Called for each row when the selection controller reorders methods; the page is marked
		// modified only when setAmpValue returns true.
		if(settingsPanel.getAmpController().getAppliance().setAmpValue(LdapFeatureSupport.PRIORITY, new Integer(priority)))
			settingsPanel.setIsModified(true);
	}

	public String getResource(String resourceText)
	{
		return settingsPanel.getAmpController().getResource(resourceText);
	}

	public String getResource(String resourceText, Object _args[])
	{
		return settingsPanel.getAmpController().getResource(resourceText, _args);
	}

	public boolean isLicensed(boolean checkDeviceSupport)
		throws Exception
	{
		return getAuthSupport().isLicensed(checkDeviceSupport);
	}

	public AuthSupport getAuthSupport()
	{
		// Looked up on every call from the AMP controller's current appliance.
		return settingsPanel.getAmpController().getAppliance().getLdapSupport();
	}

	public int getCachedPriority()
	{
		return getAuthSupport().getCachedPriority();
	}

	public void setAllwaysOn(boolean allwaysOn)
	{
		alwaysOn = allwaysOn;
	}

	public void setIsEnabled(boolean isEnabled)
	{
		// an always-on method cannot be disabled
		if(!isEnabled && alwaysOn)
			return;
		// Stored as a Boolean under ENABLED, and the page is marked modified only when setAmpValue
		// returns true.
		if(settingsPanel.getAmpController().getAppliance().setAmpValue(LdapFeatureSupport.ENABLED, isEnabled ? Boolean.TRUE : Boolean.FALSE))
			settingsPanel.setIsModified(true);
	}

	public boolean getIsEnabled()
	{
		// Read from the AuthSupport; PrioritizedMethodSelectionController shows this value in its
		// check boxes and uses it in getIsSelected.
		return getAuthSupport().getIsEnabled();
	}

	/**
	 * The options panel's tab selection model: it validates the tab being left.
	 */
	static class TabValidatingSelectionModel extends DefaultSingleSelectionModel
	{
		private final LdapController controller;

		TabValidatingSelectionModel(LdapController ldapController)
		{
			controller = ldapController;
		}

		/**
		 * JTabbedPane routes tab changes through its model, so not calling super keeps the user on
		 * the current tab.
		 */
		public void setSelectedIndex(int nNewIndex)
		{
			int mode = AuthSettingsPanelController.mode;
			// isSelected is false before any tab has been chosen, and then nothing is validated.
			boolean allowChange = isSelected();
			if(mode == 0)
			{
				boolean isValid = true;
				if(allowChange)
				{
					try
					{
						// validate the currently selected panel before the selection changes
						if(controller.settingsPanel.getAmpController().getAppliance().getLdapSupport().isLicensed(false)
							&& controller.validateFields
							&& controller.methodSelectionController.getIsSelected(controller))
						{
							// Tabs are 0 server, 1 search and 2 query, and any other index passes.
							// Checks run only when LDAP is licensed (the licence is checked
							// without asking the appliance), validation is on, and LDAP is listed
							// and enabled.
							switch(getSelectedIndex())
							{
							case 0:
								isValid = controller.validateServerPanel();
								break;

							case 2:
								isValid = controller.validateQueryPanel();
								break;

							case 1:
								isValid = controller.validateSearchPanel();
								break;
							}
						}
					}
					catch(Exception ex)
					{
						Trace.logError(decodeString(""), decodeString(""), ex);
					}
				}
				// An exception during the check is logged and leaves isValid true, so the change
				// goes ahead.
				allowChange = isValid;
			}
			// Outside mode 0 nothing is validated, and the change goes through only when a tab is
			// already selected.
			if(allowChange)
				super.setSelectedIndex(nNewIndex);
		}

		private static String decodeString(String x)
		{
			char chars[] = x.toCharArray();
			for(int i = 0; i < chars.length;)
			{
				switch(i % 5)
				{
				case 0: // '\0'
					chars[i] ^= '0';
					break;

				case 1: // '\001'
					chars[i] ^= 'f';
					break;

				case 2: // '\002'
					chars[i] ^= '\035';
					break;

				case 3: // '\003'
					chars[i] ^= 'b';
					break;

				default:
					chars[i] ^= 'Y';
					break;
				}
				i++;
			}

			return new String(chars);
		}
	}

	/**
	 * UpdateViews - A runnable class for updating the views from the appliance's LDAP settings.
	 */
	static class UpdateViews implements Runnable
	{
		private final LdapController controller;

		UpdateViews(LdapController ldapController)
		{
			controller = ldapController;
		}

		/**
		 * Order matters: the panels are filled first, then validateFields is loaded, and
		 * setActiveFields runs last because it reads both the buttons and that flag.
		 */
		public void run()
		{
			Appliance objAppliance = controller.settingsPanel.getAmpController().getAppliance();
			LdapSupport objLdapSupport = objAppliance.getLdapSupport();
			controller.updateServerPanel(objAppliance, objLdapSupport);
			controller.updateSearchPanel(objAppliance, objLdapSupport);
			controller.updateQueryPanel(objAppliance, objLdapSupport);
			ApplianceInfo info = controller.settingsPanel.getAmpController().getApplianceInfo();
			try
			{
				// Read per appliance ID with true as the default; a failed read also falls back to
				// true.
				controller.validateFields = AppliancePropertiesDb.getBooleanValue(info.getID(), decodeString(""), true);
			}
			catch(ExceptionRequestFailed ex)
			{
				Trace.logError(decodeString(""), (new StringBuffer()).append(decodeString("")).append(info.getID()).toString(), ex);
				controller.validateFields = true;
			}
			controller.setActiveFields();
		}

		private static String decodeString(String x)
		{
			char chars[] = x.toCharArray();
			for(int i = 0; i < chars.length;)
			{
				switch(i % 5)
				{
				case 0: // '\0'
					chars[i] ^= '\004';
					break;

				case 1: // '\001'
					chars[i] ^= '\n';
					break;

				case 2: // '\002'
					chars[i] ^= 'j';
					break;

				case 3: // '\003'
					chars[i] ^= '\027';
					break;

				default:
					chars[i] ^= 'v';
					break;
				}
				i++;
			}

			return new String(chars);
		}
	}
}
