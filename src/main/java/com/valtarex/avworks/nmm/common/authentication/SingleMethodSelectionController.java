/*
 * Shows the supported authentication methods as radio buttons in one ButtonGroup, so at most one
 * can be selected, and keeps each controller's enabled flag in step with its button. Buttons and
 * controllers are paired by list index. A click runs readSelectedAuthMethods, updateViews copies
 * enabled and licensed state back onto the buttons, and notifySelectionChanged leaves at most one
 * method enabled and re-enables the first when none is. When mode is not 0, most loops stop after
 * their first element.
 */
package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.authentication.components.ListSelectionPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class SingleMethodSelectionController
	implements MethodSelectionController, ActionListener
{
	/**
	 * Index i here pairs with radio button i in selectionPanel.
	 */
	protected List authMethodControllers;
	protected ListSelectionPanel selectionPanel;
	protected AuthSettingsPanelController settingsPanel;

	public SingleMethodSelectionController(AuthSettingsPanelController settingsPanelController)
	{
		int mode = AuthSettingsPanelController.mode;
		settingsPanel = settingsPanelController;
		// Must run before the loops below, because it assigns selectionPanel, which they use.
		Component viewComponent = createView();
		settingsPanel.getMethodSelectionPanel().add(viewComponent);
		authMethodControllers = settingsPanel.getSupportedAuthMethods();
		Iterator methodIterator = authMethodControllers.iterator();
		ArrayList usePrompts = new ArrayList();
		do
		{
			if(!methodIterator.hasNext())
				break;
			AuthMethodController controller = (AuthMethodController)methodIterator.next();
			controller.setMethodSelectionController(this);
			// Cleared so that notifySelectionChanged can disable every other method; an always-on
			// controller would otherwise ignore setIsEnabled(false) in mode 0.
			controller.setAllwaysOn(false);
			usePrompts.add(controller.getUsePrompt());
			if(mode != 0)
				break;
		} while(mode == 0);
		// Prompts are passed in controller order, so button order matches controller order.
		selectionPanel.setAuthMethods(usePrompts, true);
		Iterator i = selectionPanel.getAuthMethodRadioButtons().iterator();
		// The ButtonGroup makes the buttons mutually exclusive.
		ButtonGroup buttonGroup = new ButtonGroup();
		do
		{
			if(!i.hasNext())
				break;
			JRadioButton button = (JRadioButton)i.next();
			buttonGroup.add(button);
			button.addActionListener(this);
			if(mode != 0)
				break;
		} while(mode == 0);
	}

	/**
	 * Walks buttons and controllers in step and stops at the shorter list; each controller is
	 * enabled only when its button is selected. Example: with three methods and the second button
	 * clicked, the calls are setIsEnabled(false), setIsEnabled(true), setIsEnabled(false).
	 */
	protected void readSelectedAuthMethods()
	{
		int mode = AuthSettingsPanelController.mode;
		Iterator i = selectionPanel.getAuthMethodRadioButtons().iterator();
		int index = 0;
		do
		{
			if(!i.hasNext() || index >= authMethodControllers.size())
				break;
			JRadioButton button = (JRadioButton)i.next();
			AuthMethodController controller = (AuthMethodController)authMethodControllers.get(index);
			controller.setIsEnabled(button.isSelected());
			index++;
			if(mode != 0)
				break;
		} while(true);
	}

	protected Component createView()
	{
		selectionPanel = new ListSelectionPanel();
		return selectionPanel;
	}

	public Component getView()
	{
		// Creates the panel lazily if it does not exist yet.
		if(selectionPanel == null)
			createView();
		return selectionPanel;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		readSelectedAuthMethods();
	}

	public void updateViews()
		throws Exception
	{
		int mode = AuthSettingsPanelController.mode;
		List buttons = selectionPanel.getAuthMethodRadioButtons();
		for(int index = 0; index < authMethodControllers.size();)
		{
			AuthMethodController controller = (AuthMethodController)authMethodControllers.get(index);
			// Skips controllers that have no matching button; the button is enabled from the
			// cached licensed state, so unlicensed methods cannot be picked.
			if(index < buttons.size())
			{
				JRadioButton button = (JRadioButton)buttons.get(index);
				button.setSelected(controller.getAuthSupport().getIsEnabled());
				button.setEnabled(controller.getAuthSupport().getCachedIsLicensed());
			}
			index++;
			if(mode != 0)
				break;
		}

	}

	public boolean getIsSelected(AuthMethodController forController)
	{
		int mode = AuthSettingsPanelController.mode;
		List buttons = selectionPanel.getAuthMethodRadioButtons();
		int index = 0;
		do
		{
			if(index >= authMethodControllers.size())
				break;
			AuthMethodController controller = (AuthMethodController)authMethodControllers.get(index);
			// Matches by identity; returns false when the controller is not in the list or has no
			// button.
			if(forController == controller && buttons.size() > index)
				return ((JRadioButton)buttons.get(index)).isSelected();
			index++;
		} while(mode == 0);
		return false;
	}

	public void notifySelectionChanged(AuthMethodController forController)
		throws Exception
	{
		int mode = AuthSettingsPanelController.mode;
		// When forController is enabled, every other enabled controller is disabled, then in mode
		// 0 the buttons are refreshed and the method returns.
		if(forController.getIsEnabled())
		{
			int index = 0;
			do
			{
				if(index >= authMethodControllers.size())
					break;
				AuthMethodController controller = (AuthMethodController)authMethodControllers.get(index);
				if(mode != 0)
					break;
				// The condition reduces to controller.getIsEnabled() here, since mode is 0 at this
				// point.
				if(forController != controller && (mode != 0 ? false : controller.getIsEnabled()))
					controller.setIsEnabled(false);
				index++;
				if(mode != 0)
					break;
			} while(true);
			if(mode == 0)
			{
				updateViews();
				return;
			}
		}
		// Reached when forController was disabled: looks for any controller that is still enabled.
		boolean found = false;
		int index = 0;
		do
		{
			if(index >= authMethodControllers.size())
				break;
			AuthMethodController controller = (AuthMethodController)authMethodControllers.get(index);
			if(mode != 0)
				break;
			if(controller.getIsEnabled())
			{
				found = true;
				break;
			}
			index++;
			if(mode != 0)
				break;
		} while(true);
		// keep at least one method enabled
		if(!found && authMethodControllers.size() > 0)
		{
			// The first method in the list is enabled even if it is the one just disabled.
			// Example: methods A, B, C with only A enabled; turning A off finds none enabled, so A
			// is enabled again.
			AuthMethodController controller = (AuthMethodController)authMethodControllers.get(0);
			controller.setIsEnabled(true);
		}
		// Refreshes the buttons so they match the enabled states just set.
		updateViews();
	}
}
