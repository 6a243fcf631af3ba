/*
 * Links the local authentication method to the settings panel, reaching the appliance's local
 * authentication support through the panel's amp controller for priority, licensing and enabled
 * state. applyValues pushes the pending values to the appliance and turns each kind of failure
 * into a status code, log entry or message dialog, returning false. Priority and enabled writes go
 * through setAmpValue, and the panel is marked modified only when that call returns true. The
 * alwaysOn flag, read from a branding setting at construction, stops the method from being
 * disabled while mode is 0.
 */
package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.BadFieldValueException;
import com.valtarex.avworks.nmm.common.ExceptionAsmpRequestFailed;
import com.valtarex.avworks.nmm.common.ExceptionSnmpRequestFailed;
import com.valtarex.avworks.nmm.common.model.AuthSupport;
import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.gui.dialogs.Message;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * The LocalAuthController class is the AuthMethodController implementation for the local authentication
 * method.
 */

public class LocalAuthController
	implements AuthMethodController
{
	/**
	 * Nearly every method dereferences this, so it must not be null; it supplies the appliance,
	 * resources, view, status and log.
	 */
	protected AuthSettingsPanelController settingsPanel;
	protected MethodSelectionController methodSelectionController;
	/**
	 * Maps a bad-field id from BadFieldValueException to the Component that setErrorFieldFocus
	 * focuses when mode is 0.
	 */
	protected HashMap fieldComponents;
	/**
	 * While true and mode is 0, setIsEnabled(false) is ignored; SingleMethodSelectionController
	 * clears it through setAllwaysOn(false).
	 */
	protected boolean alwaysOn;

	public LocalAuthController(AuthSettingsPanelController settingsPanel)
	{
		fieldComponents = new HashMap();
		this.settingsPanel = settingsPanel;
		alwaysOn = AVWorksBranding.getBoolean(decodeString(""), true);
	}

	public String getShortNameKey()
	{
		return decodeString("");
	}

	public boolean validateInputFields()
	{
		return true;
	}

	public JPanel getOptionsPanel()
	{
		// The local method has no options panel, so callers get null here.
		return null;
	}

	public String getUsePrompt()
	{
		return getResource(decodeString(""));
	}

	public void updateViews()
	{
	}

	public int getPriority(boolean checkDeviceSupport)
		throws Exception
	{
		// Any exception from the appliance query propagates to the caller.
		return settingsPanel.getAmpController().getAppliance().getLocalAuthSupport().getPriority(checkDeviceSupport);
	}

	public void setMethodSelectionController(MethodSelectionController msc)
	{
		methodSelectionController = msc;
	}

	/**
	 * Returns true only when the appliance's applyValues completes without throwing; every caught
	 * failure is reported and returns false.
	 */
	public boolean applyValues()
	{
		int mode = AuthSettingsPanelController.mode;
		try
		{
			settingsPanel.getAmpController().getAppliance().getLocalAuthSupport().applyValues();
			return true;
		}
		catch(BadFieldValueException ex)
		{
			if(mode == 0)
			{
				// Only an SNMP cause, and only in mode 0, has its error code and message sent to
				// the panel's status and log.
				if(ex.getCause() instanceof ExceptionSnmpRequestFailed)
				{
					ExceptionSnmpRequestFailed error = (ExceptionSnmpRequestFailed)ex.getCause();
					settingsPanel.setErrorStatus(error.getErrorCode());
					settingsPanel.logError(error.getMessage(), error);
				}
				settingsPanel.setErrorFieldLabel(null);
			}
			// Moves keyboard focus to the field named by the exception before the dialog appears.
			setErrorFieldFocus(ex.getBadFieldId());
			String errorMessage;
			// In mode 0 the text is a resource string, formatted with the field label when one is
			// set; in other modes the raw label is used.
			if(mode == 0)
			{
				if(settingsPanel.getErrorFieldLabel() == null)
				{
					errorMessage = getResource(decodeString(""));
				} else
				{
					Object params[] = {
						settingsPanel.getErrorFieldLabel()
					};
					errorMessage = getResource(decodeString(""), params);
				}
			} else
			{
				errorMessage = settingsPanel.getErrorFieldLabel();
			}
			// The dialog text is the chosen message, a space, then the cause's own message.
			Message.show(settingsPanel.getView(), (new StringBuffer()).append(errorMessage).append(" ").append(ex.getCause().getMessage()).toString());
			return false;
		}
		catch(ExceptionAsmpRequestFailed error)
		{
			// ASMP failures set the status and are logged in every mode, then are shown with a
			// generic resource message.
			settingsPanel.setErrorStatus(error.getErrorCode());
			settingsPanel.logError(error.getMessage(), error);
			String errorMessage = getResource(decodeString(""));
			Message.show(settingsPanel.getView(), (new StringBuffer()).append(errorMessage).append(" ").append(error.getMessage()).toString());
			return false;
		}
		catch(ExceptionInvalidArgument e)
		{
			// Invalid-argument errors are shown only in mode 0 and only when the message is
			// non-empty; otherwise they fail silently.
			if(mode == 0 && e.getMessage().length() != 0)
				Message.show(settingsPanel.getView(), e.getMessage());
			return false;
		}
		catch(Exception e)
		{
			// Any other exception goes to the amp controller's generic exception display with the
			// panel's trace context.
			settingsPanel.getAmpController().showException(null, settingsPanel.getTraceContext(), "", e);
			return false;
		}
	}

	/**
	 * In mode 0 the id is looked up in fieldComponents, returning null for a null id or a missing
	 * entry; in other modes the id itself is cast to Component. Returns the field's resource key
	 * from the appliance's LDAP support.
	 */
	private String setErrorFieldFocus(Object nErrorFieldId)
	{
		int mode = AuthSettingsPanelController.mode;
		Object component = nErrorFieldId;
		if(mode == 0)
		{
			if(nErrorFieldId == null)
				return null;
			component = fieldComponents.get(nErrorFieldId);
			if(component == null)
				return null;
		}
		((Component)component).requestFocusInWindow();
		return settingsPanel.getAmpController().getAppliance().getLdapSupport().getFieldResourceKey(nErrorFieldId);
	}

	public void setPriority(int priority)
	{
		// Priority is stored as an Integer amp value.
		if(settingsPanel.getAmpController().getAppliance().setAmpValue(decodeString(""), new Integer(priority)))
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
		return settingsPanel.getAmpController().getAppliance().getLocalAuthSupport().isLicensed(checkDeviceSupport);
	}

	public AuthSupport getAuthSupport()
	{
		return settingsPanel.getAmpController().getAppliance().getLocalAuthSupport();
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
		// Disabling is skipped only when all three hold: mode is 0, the request is to disable, and
		// alwaysOn is set.
		int mode = AuthSettingsPanelController.mode;
		// an always-on method cannot be disabled
		if(mode == 0 && !isEnabled && alwaysOn)
			return;
		if(settingsPanel.getAmpController().getAppliance().setAmpValue(decodeString(""), isEnabled ? Boolean.TRUE : Boolean.FALSE))
			settingsPanel.setIsModified(true);
	}

	public boolean getIsEnabled()
	{
		return getAuthSupport().getIsEnabled();
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its position modulo 5, so
	 * positions 0, 5, 10 share a key; the result has the same length as the input.
	 */
	private static String decodeString(String x)
	{
		char chars[] = x.toCharArray();
		for(int i = 0; i < chars.length;)
		{
			switch(i % 5)
			{
			case 0: // '\0'
				chars[i] ^= '\n';
				break;

			case 1: // '\001'
				chars[i] ^= '+';
				break;

			case 2: // '\002'
				chars[i] ^= '\025';
				break;

			case 3: // '\003'
				chars[i] ^= 'b';
				break;

			default:
				chars[i] ^= 'k';
				break;
			}
			i++;
		}

		return new String(chars);
	}
}
