package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.authentication.components.PrioritizedMethodPanel;
import com.valtarex.lib.debug.Trace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

/**
 * The PrioritizedMethodSelectionController lists the licensed authentication methods in the order
 * of their priority, each with an "enabled" check box; the Up and Down buttons move the selected
 * method and renumber the priorities.
 */
public class PrioritizedMethodSelectionController
	implements MethodSelectionController, ActionListener, PropertyChangeListener
{
	protected List authMethodControllers;
	protected PrioritizedMethodPanel selectionPanel;
	protected PrioritizedMethodSelectionController$AuthTableModel tableModel;
	protected AuthSettingsPanelController settingsPanel;

	public PrioritizedMethodSelectionController(AuthSettingsPanelController optionsPanelController)
	{
		settingsPanel = optionsPanelController;
		Component viewComponent = createView();
		settingsPanel.getMethodSelectionPanel().add(viewComponent);
		authMethodControllers = settingsPanel.getSupportedAuthMethods();
		Iterator methodIterator = authMethodControllers.iterator();
		while(methodIterator.hasNext())
		{
			AuthMethodController controller = (AuthMethodController)methodIterator.next();
			controller.setMethodSelectionController(this);
		}
		tableModel = new PrioritizedMethodSelectionController$AuthTableModel(this);
		JTable table = selectionPanel.getTable();
		table.setModel(tableModel);
		table.setPreferredScrollableViewportSize(new Dimension(300, table.getRowHeight() * 4));
		// an edit of an "enabled" box has been written once the editor goes
		table.addPropertyChangeListener("tableCellEditor", this);
		selectionPanel.getUpButton().addActionListener(this);
		selectionPanel.getDownButton().addActionListener(this);
	}

	protected Component createView()
	{
		selectionPanel = new PrioritizedMethodPanel();
		return selectionPanel;
	}

	public Component getView()
	{
		if(selectionPanel == null)
			createView();
		return selectionPanel;
	}

	/** Moves the selected method up or down and renumbers the priorities, 1 first. */
	public void actionPerformed(ActionEvent actionEvent)
	{
		JTable table = selectionPanel.getTable();
		int row = table.getSelectedRow();
		int target = actionEvent.getSource() == selectionPanel.getUpButton() ? row - 1 : row + 1;
		if(row < 0 || target < 0 || target >= tableModel.getRowCount())
			return;
		Collections.swap(tableModel.controllers, row, target);
		for(int index = 0; index < tableModel.getRowCount(); index++)
			tableModel.get(index).setPriority(index + 1);
		tableModel.fireTableDataChanged();
		table.changeSelection(target, 0, false, false);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		int row = selectionPanel.getTable().getEditingRow();
		if(event.getNewValue() != null || row < 0 || row >= tableModel.getRowCount())
			return;
		try
		{
			notifySelectionChanged(tableModel.get(row));
		}
		catch(Exception e)
		{
			Trace.logError(getClass().getName(), "selection change", e);
		}
	}

	/** Lists the licensed methods by priority. */
	public void updateViews()
		throws Exception
	{
		ArrayList methods = settingsPanel.getLicensedMethods();
		Collections.sort(methods, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((AuthMethodController)a).getAuthSupport().getCachedPriority()
					- ((AuthMethodController)b).getAuthSupport().getCachedPriority();
			}
		});
		tableModel.clear();
		for(int index = 0; index < methods.size(); index++)
			tableModel.add((AuthMethodController)methods.get(index));
		tableModel.fireTableDataChanged();
	}

	public boolean getIsSelected(AuthMethodController forController)
	{
		for(int index = 0; index < tableModel.getRowCount(); index++)
		{
			if(tableModel.get(index) == forController)
				return forController.getIsEnabled();
		}
		return false;
	}

	/** Keeps at least one listed method enabled and shows the methods again. */
	public void notifySelectionChanged(AuthMethodController forController)
		throws Exception
	{
		boolean found = false;
		for(int index = 0; index < tableModel.getRowCount(); index++)
		{
			if(tableModel.get(index).getIsEnabled())
				found = true;
		}
		if(!found && tableModel.getRowCount() > 0)
			tableModel.get(0).setIsEnabled(true);
		if(tableModel.getRowCount() > 0)
			tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() - 1);
	}
}
