package com.valtarex.avworks.nmm.common.authentication;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * AuthTableModel - Class for managing the table containing the list of authentication methods.
 */
class PrioritizedMethodSelectionController$AuthTableModel extends AbstractTableModel
{
	final String columnNames[];
	protected ArrayList controllers;
	private final PrioritizedMethodSelectionController owner;

	PrioritizedMethodSelectionController$AuthTableModel(PrioritizedMethodSelectionController selectionController)
	{
		super();
		owner = selectionController;
		columnNames = (new String[] {
			owner.settingsPanel.getResource(decodeString("")), owner.settingsPanel.getResource(decodeString(""))
		});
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
		return getValueAt(0, columnIndex).getClass();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return columnIndex == 1 ? true : false;
	}

	public void setValueAt(Object value, int row, int col)
	{
		if(col == 1)
			((AuthMethodController)controllers.get(row)).setIsEnabled(((Boolean)value).booleanValue());
	}

	public Object getValueAt(int row, int col)
	{
		AuthMethodController controller = (AuthMethodController)controllers.get(row);
		Object value = null;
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
