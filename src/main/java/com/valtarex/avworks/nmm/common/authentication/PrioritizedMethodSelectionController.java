/*
 * Shows the licensed authentication methods in a two-column table, name and enabled box, ordered
 * by priority, and acts as the MethodSelectionController of every supported method. AuthTableModel
 * keeps the controllers in row order; the Up and Down buttons swap rows and write priorities 1..n
 * back through each controller's setPriority. Ticking a box writes through setValueAt to
 * setIsEnabled. When the cell editor goes away, notifySelectionChanged re-enables the first row if
 * no method is left enabled. updateViews sorts by getCachedPriority, the priority last loaded or
 * modified, so it shows whatever those cached values hold.
 */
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
import javax.swing.table.AbstractTableModel;

/**
 * The PrioritizedMethodSelectionController lists the licensed authentication methods in the order
 * of their priority, each with an "enabled" check box; the Up and Down buttons move the selected
 * method and renumber the priorities.
 */
public class PrioritizedMethodSelectionController
	implements MethodSelectionController, ActionListener, PropertyChangeListener
{
	/**
	 * Every supported method, licensed or not; the table lists only licensed ones.
	 */
	protected List authMethodControllers;
	protected PrioritizedMethodPanel selectionPanel;
	protected AuthTableModel tableModel;
	protected AuthSettingsPanelController settingsPanel;

	public PrioritizedMethodSelectionController(AuthSettingsPanelController settingsPanelController)
	{
		settingsPanel = settingsPanelController;
		Component viewComponent = createView();
		settingsPanel.getMethodSelectionPanel().add(viewComponent);
		authMethodControllers = settingsPanel.getSupportedAuthMethods();
		Iterator methodIterator = authMethodControllers.iterator();
		while(methodIterator.hasNext())
		{
			AuthMethodController controller = (AuthMethodController)methodIterator.next();
			// Each method gets this controller, which its validation uses to tell whether it is
			// selected.
			controller.setMethodSelectionController(this);
		}
		tableModel = new AuthTableModel(this);
		JTable table = selectionPanel.getTable();
		table.setModel(tableModel);
		// The viewport is 300 pixels wide and four rows high.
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
		// Up targets the row above and any other source the row below. No selection, or a move
		// past either end, does nothing.
		int target = actionEvent.getSource() == selectionPanel.getUpButton() ? row - 1 : row + 1;
		if(row < 0 || target < 0 || target >= tableModel.getRowCount())
			return;
		// The model's list is swapped directly, then every row is renumbered, which keeps
		// priorities contiguous: with rows A, B, C and B selected, Up gives B, A, C with
		// priorities 1, 2, 3.
		Collections.swap(tableModel.controllers, row, target);
		for(int index = 0; index < tableModel.getRowCount(); index++)
			tableModel.get(index).setPriority(index + 1);
		tableModel.fireTableDataChanged();
		// The selection follows the moved row, so repeated clicks keep moving the same method.
		table.changeSelection(target, 0, false, false);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		int row = selectionPanel.getTable().getEditingRow();
		// A null new value means the editor was removed. Only then, and only for a row inside the
		// table, is the selection checked again; failures are logged.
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
		// Sorted ascending by cached priority, 1 first; e.g. priorities 2, 1, 3 are listed as 1,
		// 2, 3.
		ArrayList methods = settingsPanel.getLicensedMethods();
		Collections.sort(methods, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((AuthMethodController)a).getAuthSupport().getCachedPriority()
					- ((AuthMethodController)b).getAuthSupport().getCachedPriority();
			}
		});
		// The table is rebuilt from scratch on every call.
		tableModel.clear();
		for(int index = 0; index < methods.size(); index++)
			tableModel.add((AuthMethodController)methods.get(index));
		tableModel.fireTableDataChanged();
	}

	public boolean getIsSelected(AuthMethodController forController)
	{
		for(int index = 0; index < tableModel.getRowCount(); index++)
		{
			// Compared by identity. A method that is not listed, such as an unlicensed one, is
			// never selected.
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
			// Scans every row. E.g. once the only enabled box is unticked, the first listed method
			// is enabled again, so at least one method stays on.
			if(tableModel.get(index).getIsEnabled())
				found = true;
		}
		if(!found && tableModel.getRowCount() > 0)
			tableModel.get(0).setIsEnabled(true);
		if(tableModel.getRowCount() > 0)
			tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() - 1);
	}

	/**
	 * AuthTableModel - Class for managing the table containing the list of authentication methods.
	 */
	static class AuthTableModel extends AbstractTableModel
	{
		/**
		 * Two headers, for the method's name and its enabled box, taken from the page's resources.
		 */
		final String columnNames[];
		/**
		 * Row order is priority order, and actionPerformed swaps entries in place.
		 */
		protected ArrayList controllers;
		private final PrioritizedMethodSelectionController owner;

		AuthTableModel(PrioritizedMethodSelectionController selectionController)
		{
			owner = selectionController;
			columnNames = new String[] {
				owner.settingsPanel.getResource(decodeString("")), owner.settingsPanel.getResource(decodeString(""))
			};
			controllers = new ArrayList();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public void clear()
		{
			controllers.clear();
		}

		public void add(AuthMethodController controller)
		{
			controllers.add(controller);
		}

		public AuthMethodController get(int index)
		{
			return (AuthMethodController)controllers.get(index);
		}

		public AuthMethodController getAuthMethodController(int row)
		{
			return (AuthMethodController)controllers.get(row);
		}

		public int getRowCount()
		{
			return controllers.size();
		}

		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public Class getColumnClass(int columnIndex)
		{
			// Taken from row 0: String for the name column and Boolean for the enabled column, so
			// JTable draws and edits that column as a check box.
			return getValueAt(0, columnIndex).getClass();
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// Only the enabled box can be edited.
			return columnIndex == 1;
		}

		public void setValueAt(Object value, int row, int col)
		{
			// Writes through setIsEnabled, which an always-on LDAP method ignores when asked to
			// disable; the box then shows getIsEnabled.
			if(col == 1)
				((AuthMethodController)controllers.get(row)).setIsEnabled(((Boolean)value).booleanValue());
		}

		public Object getValueAt(int row, int col)
		{
			AuthMethodController controller = (AuthMethodController)controllers.get(row);
			Object value;
			// Column 0 shows the method's name, resolved from its short name key through the
			// page's resources.
			if(col == 0)
				value = owner.settingsPanel.getResource(controller.getShortNameKey());
			else
				value = new Boolean(controller.getIsEnabled());
			return value;
		}

		private static String decodeString(String x)
		{
			char chars[] = x.toCharArray();
			for(int i = 0; i < chars.length;)
			{
				switch(i % 5)
				{
				case 0: // '\0'
					chars[i] ^= 'r';
					break;

				case 1: // '\001'
					chars[i] ^= '7';
					break;

				case 2: // '\002'
					chars[i] ^= '=';
					break;

				case 3: // '\003'
					chars[i] ^= '[';
					break;

				default:
					chars[i] ^= '\035';
					break;
				}
				i++;
			}

			return new String(chars);
		}
	}
}
