package com.valtarex.avworks.nmm.common.authentication;

import com.valtarex.avworks.nmm.common.Appliance;
import com.valtarex.avworks.nmm.common.model.LdapSupport;
import com.valtarex.avworks.services.ApplianceInfo;
import com.valtarex.avworks.services.AppliancePropertiesDb;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

/**
 * UpdateViews - A runnable class for updating the views from the appliance's LDAP settings.
 */
class LdapController$UpdateViews implements Runnable
	{
		private final LdapController controller;

		LdapController$UpdateViews(LdapController ldapController)
		{
			controller = ldapController;
		}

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
				LdapController._access$100(controller, AppliancePropertiesDb.getBooleanValue(info.getID(), decodeString(""), true));
			}
			catch(ExceptionRequestFailed ex)
			{
				Trace.logError(decodeString(""), (new StringBuffer()).append(decodeString("")).append(info.getID()).toString(), ex);
				LdapController._access$100(controller, true);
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
