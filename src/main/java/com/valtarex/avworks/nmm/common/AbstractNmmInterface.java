package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.AVWorksBranding;
import com.valtarex.avworks.services.ActionItem;
import com.valtarex.avworks.services.ApplianceInfo;
import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.avworks.services.BrowserHelper;
import com.valtarex.avworks.services.ConnectionPath;
import com.valtarex.avworks.services.InterfaceAVWorksNMM;
import com.valtarex.avworks.services.ServersDb;
import com.valtarex.avworks.services.TelnetHelper;
import com.valtarex.avworks.services.UnitInfo;
import com.valtarex.avworks.services.UnitsDb;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotSupported;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.lib.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * <p>Base class for NMM interface implementations.</p>
 */
public abstract class AbstractNmmInterface implements InterfaceAVWorksNMM
{
	//
	// ==============================================================
	// Members
	// ==============================================================


	/**
	 * @uml.property  name="resources"
	 * @uml.associationEnd  
	 */
	// This class's resource bundle
	static ResourceManager resources
		= ResourceManager.getManager( zkmToString("") );
	

	/**
	 * @uml.property  name="applianceNameArgs"
	 */
	// Branded appliance name, used as a message format argument
	public static Object[] applianceNameArgs
		= new Object[]
		{
			AVWorksBranding.getApplianceName( true )
		};

	/**
	 * @uml.property  name="ignoredProductTypes"
	 */
	// Array of product type names to ignore when building ActionItems from scan data
	protected String[] ignoredProductTypes
	= null;

	/**
	 * @uml.property  name="parentFrame"
	 * @uml.associationEnd  
	 */
	// A reference to the top-level GUI window for the application
	protected Frame parentFrame
	= null;

	/**
	 * @uml.property  name="applianceId"
	 */
	// ID of parent appliance for manager instance
	protected int applianceId
	= -1;

	//
	// ==============================================================
	// Constructor
	// ==============================================================
	//
	public AbstractNmmInterface(
		int applianceId,
		Frame parentFrame
	)
	{
		Trace.logInfo(
			zkmToString(""),
			zkmToString("") );
		this.parentFrame = parentFrame;
		this.applianceId = applianceId;
	}


	/**
	 * Get the ID of the parent appliance for manager instance.
	 * @returns the ID of the parent appliance for manager instance.
	 */
	public int getID()
	{
		return( applianceId );
	}

	//
	// ==============================================================
	// protected methods
	// ==============================================================
	//
	// Processes telnet launching on server
	protected void processTelnet( int deviceId, String appType)
	throws ExceptionRequestFailed
	{
		JDialogElapsedTime progressDlg
		= null;

		try
		{
			parentFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

			Object[] deviceNameArgs
			= new Object[]
			{
				UnitsDb.getUnitName(
					deviceId,
					appType )
			};

			// Show Progress Dialog during launch
			progressDlg
			= new JDialogElapsedTime(
				parentFrame,
				resources.getString( zkmToString("") ),
				MessageFormat.format(
					resources.getString( zkmToString("") ),
				deviceNameArgs ) );

			TelnetHelper helper
			= new TelnetHelper(
				parentFrame,
				String.valueOf( deviceId ),
				appType,
				progressDlg );

			parentFrame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

			// Use cached credentials unless the unit's credential policy says otherwise
			boolean useCache = true;
			if ( AVWorksBranding.isCacheCredSupported() )
			{
				try
				{
					if ( appType.equals( zkmToString("") ) )
					{
						ApplianceInfo applianceInfo
						= AppliancesDb.getApplianceInfo(
							ConnectionPath.parseSwitchNameForParentID(
								ConnectionPath.getApplianceInterface(
									ConnectionPath.getConnectionPaths( deviceId, 2 )[0] ).getApplianceName() ) );

						UnitInfo.CredPolicy policy = ServersDb.getServerInfo( deviceId ).getPolicy();

						// Cache mode 1 defers to the parent appliance's policy
						if ( policy.getCacheMode() == 1 )
							policy = applianceInfo.getPolicy();

						useCache = policy.getUseCache();
					}
					else if ( appType.equals( zkmToString("") ) )
					{
						useCache = AppliancesDb.getApplianceInfo( deviceId ).getPolicy().getUseCache();
					}
				}
				catch ( ExceptionRequestFailed eRF )
				{
					Trace.logError(
						zkmToString(""),
						zkmToString(""), eRF );
				}
				catch ( ExceptionNoValue eNV )
				{
					Trace.logError(
						zkmToString(""),
						zkmToString(""), eNV );
				}
			}

			// Launch telnet viewer
			int launchResult = helper.launchViewer( useCache );

			switch( launchResult )
			{
				// Came back with success or user abort, don't present Failed Dialog
				case 0:
				case 1:
					break;

				// Failed to launch the viewer, present error dialog
				default:
				{
					Trace.logError(
						zkmToString(""),
						zkmToString("") +
						String.valueOf( launchResult ) + "" );

					throw ( new ExceptionRequestFailed() );
				}
			}
		}
		catch ( Exception e )
		{
			Trace.logError(
				zkmToString(""),
				zkmToString(""),
				e );

			String errMsg = MessageFormat.format(
				resources.getString( zkmToString("")
				),
				resources.getString( zkmToString("") ) );

			Message.invokeLater(parentFrame, errMsg);
		}
		finally
		{
			if ( progressDlg != null )
			{
				progressDlg.hide();
				progressDlg.dispose();
				progressDlg = null;
			}
			parentFrame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		}
	}

	// Processes browser launching for server HTTP interface
	protected void processBrowser(
		int deviceID,
		String applianceType
	)
	throws ExceptionRequestFailed
	{
		try
		{
			BrowserHelper helper
			= new BrowserHelper(
				parentFrame,
				deviceID,
				applianceType );

			helper.launchBrowser();
		}
		catch ( ExceptionConstructorFailed e )
		{
			Trace.logError(
				zkmToString(""),
				zkmToString(""), e );

			Message.invokeLater(
				parentFrame,
				resources.getString( zkmToString("") ) );
			throw ( new ExceptionRequestFailed() );
		}
	}

	//
	// ==============================================================
	// public methods
	// ==============================================================
	//

	/**
	 * Accept a list of unit types that identify products that should be ignored when creating
	 * ActionItems from scan data.
	 *
	 * @param ignoredProductTypeList
	 *    array of product types that are not supported
	 *
	 * @throws ExceptionNotSupported on internal failure
	 */
	public synchronized void setIgnoredApplianceList(String[] ignoredProductTypeList)
		throws ExceptionNotSupported
	{
		Trace.logInfo(
			zkmToString(""),
			zkmToString("") + StringUtilities.arrayToString(ignoredProductTypeList) );

			if ( ignoredProductTypeList != null )
				ignoredProductTypes = (String[])ignoredProductTypeList.clone();
			else
				ignoredProductTypes = null;
	}

	/**
	 * Predicate to determine if a unit of a specific type should be excluded
	 * based on the list of ignored product types.
	 *
	 * @param appType the type name to check
	 *
	 * @returns true if the type should be ignored from device push
	 */
	public synchronized boolean isProductTypeIgnored( String appType )
	{
		if ( ignoredProductTypes == null )
			return( false );

		// If appType is null or no value, claim it should be ignored
		if ( (appType == null) || ( appType.length() <= 0 ))
			return( true );

		// Lookup type name in ignored list
		boolean ignored = false;

		for ( int i=0; i < ignoredProductTypes.length; i++ )
		{
			// Set yes boolean if the two names are the same
			ignored = appType.equals( ignoredProductTypes[i] );
			if ( ignored )
			    break;
		}
		return( ignored );
	}


	//
	// ==============================================================
	// protected methods
	// ==============================================================
	//

	// Used by subclass implementations of action methods to handle
	// actions they know how to perform, default method processes
	// common actions and returns details
	protected boolean performCommonAction(
		int deviceID,
		String appType,
		int action )
	throws ExceptionRequestFailed
	{
		// We must have a device unit to display properties
		if ( !isExplorerUnitType( appType ) )
		{
			Trace.logInfo(
				zkmToString(""),
				zkmToString("")
				+ appType + "" );
			throw ( new ExceptionRequestFailed() );
		}

		// Initially return "handled command" as false
		boolean handled = false;

		Trace.logInfo(
			zkmToString(""),
			zkmToString("") +
			deviceID + "" +
			appType + "" +
			action + zkmToString("") );

		// Trim common action names that we support and process
		switch( action )
		{
			// Telnet action
			case -3:
			{
				// Telnet launch depends on a branding flag
				boolean telnetEnabled = AVWorksBranding.getBoolean( zkmToString(""), false );
				if ( telnetEnabled ) {
				   handled = true;
				   // Process telnet action
				   processTelnet( deviceID, appType );
				}
				else {
					Trace.logInfo( zkmToString(""), zkmToString("") );
				}
				break;
			}

			// Browser action
			case -2:
			{
				// Set handled flag
				handled = true;

				// Process browser action
				processBrowser(deviceID, appType);
				break;
			}

			default:
			{
				// Log that we don't know how to process this request
				Trace.logInfo(
					zkmToString(""),
					zkmToString("")
					+ action + "" );
			}
		}

		// Return the handled flag
		return( handled );
	}

	// Used internally by subclass implementations for generating action items.
	// Will request device properties from the appliance and add action items for
	// common functions the adapter can do
	protected void getCommonActionItems(
		int deviceID,
		String deviceType,
		int ID,
		int defaultAction,
		Vector actions )
	throws ExceptionRequestFailed, ExceptionNoValue
	{
		// We must have a device unit to display properties
		if ( !isExplorerUnitType( deviceType ) )
		{
			Trace.logInfo(
				zkmToString(""),
				zkmToString("") +
				deviceType + "" );

			throw ( new ExceptionRequestFailed() );
		}

		Trace.logInfo(
			zkmToString(""),
			zkmToString("") +
			deviceID +"" + deviceType + zkmToString("") );

		// get info from database
		UnitInfo unitInfo = null;
		// determine unit type
		if (isApplianceType(deviceType))
		{
			unitInfo = AppliancesDb.getApplianceInfo( deviceID );
		}
		else
		{
			unitInfo = ServersDb.getServerInfo( deviceID );
		}

		getCommonActionItems(unitInfo, ID, defaultAction, actions);
	}

	/**
	 * Creates common action items given any known info about a unit
	 *
	 * @param unitInfo the unitInfo.  Will be either an ApplianceInfo or a ServerInfo.
	 * @param ID        the ID of the unit
	 * @param defaultAction the action to mark as default
	 * @param actions    the Vector to which action items will be added
	 *
	 * @throws ExceptionRequestFailed if unitInfo is null or an action item can't be created
	 */
	protected void getCommonActionItems(
		UnitInfo unitInfo,
		int ID,
		int defaultAction,
		Vector actions)
			throws
				ExceptionRequestFailed, ExceptionNoValue
	{
		// make sure unit info was successfully read from DB
		if (unitInfo == null)
		{
			Trace.logInfo(
				zkmToString(""),
				zkmToString(""));

			throw( new ExceptionRequestFailed() );
		}

		try
		{
			// Block of functions that we can launch through open browser
			if (StringUtilities.isNotEmpty( unitInfo.getBrowserURL()) )
			{
				// Add browser launch support
				actions.add( new ActionItem(
					-2, ID,
					(defaultAction == -2) ) );
			}

			// without an address, telnet can't be offered
			if ( !StringUtilities.isNotEmpty(unitInfo.getAddress()) )
				return;

			boolean isDefault = (defaultAction == -3);

                        boolean telnetEnabled = AVWorksBranding.getBoolean( zkmToString(""), false );
		        if ( telnetEnabled ) {
			   // Adding telnet action
			   actions.add( new ActionItem( -3, ID,
				isDefault ) );
		        }

		}
		catch ( ExceptionConstructorFailed eCF )
		{
			Trace.logError(
				zkmToString(""),
				zkmToString(""), eCF);

			throw( new ExceptionRequestFailed() );
		}
	}

	// Returns true if the given type names an appliance
	protected boolean isApplianceType( String appType )
	{
		return( zkmToString("").equals( appType ) );
	}


	// Returns true if the given type names a device
	protected boolean isDeviceType(String appType)
	{
		return( zkmToString("").equals( appType ) );
	}


	// Returns true if the given type names a port
	protected boolean isPortType(String appType)
	{
		return( zkmToString("").equals( appType ) );
	}


	// Takes the supplied appType string and determines if it represents an
	// explorer unit type (appliance or device).
	// Returns true of the appType represents a unit type
	// Returns false if it does not represent a unit.
	protected boolean isExplorerUnitType( String appType )
	{
		// Determine if type is known
		boolean isKnown = isApplianceType( appType );
		if ( !isKnown )
		{
			isKnown = isDeviceType( appType );
			if ( !isKnown )
			{
					return( false );
			}
		}

		// Return type is okay
		return( true );
	}


	// Decodes an obfuscated string with a repeating five-key XOR
	private static String zkmToString(String s) {
	 char[] chars = s.toCharArray();
	 int length = chars.length;
	 for (int i = 0; i < length; i++) {
	  int key;
	  switch (i % 5) {
	   case 0: key = 8; break;
	   case 1: key = 19; break;
	   case 2: key = 80; break;
	   case 3: key = 104; break;
	   default: key = 102; break;
	  }
	  chars[i] = (char) (chars[i] ^ key);
	 }
	 return new String(chars);
	}

}
