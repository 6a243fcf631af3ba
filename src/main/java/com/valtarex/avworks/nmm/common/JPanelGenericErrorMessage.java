/*
 * Builds the generic error view that JPanelAmpPanel.showErrorPane installs when no access-denied
 * case applies. It shows an icon, a message formatted with the appliance name, and a detail line,
 * stacked in three GridBagLayout rows.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.lib.util.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelGenericErrorMessage extends JPanel {
	static ResourceManager resources = ResourceManager.getManager(unscramble(""));
	GridBagLayout layout = new GridBagLayout();
	JLabel iconLabel = new JLabel();
	JLabel messageLabel = new JLabel();
	JLabel detailLabel = new JLabel();
	/**
	 * Loaded as a class-relative resource for each new instance, before the constructor body runs.
	 */
	ImageIcon icon = new ImageIcon(JPanelGenericErrorMessage.class.getResource(unscramble("")));
	
	public JPanelGenericErrorMessage()
	{
		// Exceptions while building are printed rather than thrown, so the panel may be left
		// partly filled.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		// The appliance name is passed as argument {0} of the message pattern.
		String msg = MessageFormat.format(resources.getString(unscramble("")), 
			new Object[]{AVWorksBranding.getApplianceName(true) } );
	  	messageLabel.setText(msg);
		this.setLayout(layout);
		detailLabel.setText(resources.getString(unscramble("")));
		iconLabel.setIcon(icon);
		// Rows are gridy 0, 1 and 2, and all have weightx 1. Only the detail row has weighty 1, so
		// it takes all extra height, and its NORTH anchor keeps the text at the top. The icon is
		// anchored WEST and not stretched.
		this.add(iconLabel, 
			new GridBagConstraints(
				GridBagConstraints.RELATIVE, 
				0, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(12, 20, 0, 20), 0, 0));
		this.add(messageLabel, 
			new GridBagConstraints(
				GridBagConstraints.RELATIVE, 
				1, 1, 1, 1, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(10, 20, 0, 20), 0, 0));
		this.add(detailLabel, 
			new GridBagConstraints(
				GridBagConstraints.RELATIVE, 
				2, 1, 1, 1, 1, GridBagConstraints.NORTH, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(5, 20, 0, 20), 0, 0));
	}

	/**
	 * Same scheme as JPanelAmpPanel's version but with this class's own five constants.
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
				case 0: c = (char)(c ^ 91);
				break;
				case 1: c = (char)(c ^ 100);
				break;
				case 2: c = (char)(c ^ 107);
				break;
				case 3: c = (char)(c ^ 7);
				break;
				default: c = (char)(c ^ 75);
			}

			chars[i] = c;
		}

		return new String(chars);
	}
}
