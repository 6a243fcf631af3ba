package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.lib.debug.Trace;

import javax.swing.DefaultSingleSelectionModel;

class LdapController$1 extends DefaultSingleSelectionModel
	{
		private final LdapController controller;

		LdapController$1(LdapController ldapController)
		{
			controller = ldapController;
		}

		public void setSelectedIndex(int nNewIndex)
		{
			int mode = AuthSettingsPanelController.mode;
			boolean isDirty = isSelected();
			if(mode == 0)
			{
				boolean isValid = true;
				if(isDirty)
				{
					try
					{
						// validate the currently selected panel before the selection changes
						if(controller.settingsPanel.getAmpController().getAppliance().getLdapSupport().isLicensed(false)
							&& LdapController._access$000(controller)
							&& controller.methodSelectionController.getIsSelected(controller))
						{
							switch(getSelectedIndex())
							{
							case 0: // '\0'
								isValid = controller.validateServerPanel();
								break;

							case 2: // '\002'
								isValid = controller.validateQueryPanel();
								break;

							case 1: // '\001'
								isValid = controller.validateSearchPanel();
								break;

							default:
								break;
							}
						}
					}
					catch(Exception ex)
					{
						Trace.logError(decodeString(""), decodeString(""), ex);
					}
				}
				isDirty = isValid;
			}
			if(isDirty)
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
