package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.gui.dialogs.JDialogLogin;
import com.valtarex.lib.gui.dialogs.Message;
import com.valtarex.lib.util.CachedCredentials;
import com.valtarex.lib.util.ResourceManager;
import com.valtarex.lib.util.UsernamePassword;
import com.valtarex.protocols.asmp.ThreadAsmpSession;
import com.valtarex.protocols.snmp.SnmpRequest;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Observer;

import javax.swing.SwingUtilities;

public class AsmpConnection implements ActionListener
{
	protected InetAddress		address;								// The ip Address to connect to.
	protected ThreadAsmpSession	session;								// The asmp session to the server
	protected JDialogLogin		loginDialog;							// Pop up dialog used to prompt for username and password
	protected JDialogElapsedTime	progressDialog;							// Used to show the progress of all of the connection process
	protected boolean			sessionCreated	= false;				// Socket creation worked
	protected boolean			cancelled;
	protected ThreadCreateConnection connectionThread;

	static ResourceManager		resources	= ResourceManager.getManager( AsmpConnection.decodeString( "" ) );

	/**
	 * Opens a session to the specified address and logs the user in.
	 * If the session could not be created an exception will be thrown.
	 *
	 * Possible Return Codes
	 * 1) Connected and logged in
	 * 3) Cancelled or login failed
	 *
	 */
	public int openConnection( InetAddress address, Component parentWindow, JDialogElapsedTime dialog, boolean keepPassword ) throws ExceptionRequestFailed, IOException
	{
		if ( AmpController.mode == 0 )
		{
			if ( dialog != null )
			{
				progressDialog = dialog;
				progressDialog.addListener( this );
				progressDialog.setEnableCancelButton( true );
			}
		}
		else
		{
			dialog.setEnableCancelButton( true );
		}
		int startStatus = openAsmpSession( parentWindow, address );
		// A cancelled start returns at once, a failed socket creation throws
		int failedStatus = 3;
		if ( AmpController.mode == 0 )
		{
			if ( startStatus == 3 )
			{
				if ( dialog != null )
				{
					progressDialog.removeListener( this );
				}
				// a session started before the cancel was seen is not kept
				if ( session != null )
				{
					session.stopThread();
				}
				return 3;
			}
			failedStatus = 2;
		}
		if ( startStatus == failedStatus )
		{
			Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
			if ( AmpController.mode == 0 )
			{
				if ( dialog != null )
				{
					progressDialog.removeListener( this );
				}
			}
			else
			{
				dialog.removeListener( this );
			}
			if ( AmpController.mode == 0 )
			{
				if ( session != null )
				{
					session.stopThread();
				}
			}
			else
			{
				session.stopThread();
			}
			throw new ExceptionRequestFailed();
		}
		boolean connected = asmpLogin( parentWindow, keepPassword );
		boolean loginCancelled = connected;
		if ( AmpController.mode == 0 )
		{
			if ( connected )
			{
				if ( dialog == null )
				{
					return 1;
				}
				progressDialog.removeListener( this );
				return 1;
			}
			loginCancelled = cancelled;
		}
		if ( loginCancelled )
		{
			Trace.logInfo( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
			if ( AmpController.mode != 0 )
			{
				Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
			}
		}
		else
		{
			Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
		}
		if ( AmpController.mode == 0 )
		{
			if ( dialog != null )
			{
				progressDialog.removeListener( this );
			}
		}
		else
		{
			dialog.removeListener( this );
		}
		session.stopThread();
		return 3;
	}

	/**
	 * Opens a connection to the specified address. A null address throws an exception
	 * Possible Return Codes
	 * 1) Session created
	 * 2) Socket creation failed
	 * 3) Cancelled
	 */
	public int openAsmpSession( Component parentWindow, InetAddress ip ) throws ExceptionRequestFailed, IOException
	{
		if ( AmpController.mode == 0 )
		{
			assert !SwingUtilities.isEventDispatchThread();
		}
		if ( ip == null )
		{
			throw new ExceptionRequestFailed();
		}
		address = ip;
		cancelled = false;
		connectionThread = new ThreadCreateConnection( this );
		synchronized ( this )
		{
			// started while holding the lock, so its notifyAll can't come before the wait
			connectionThread.start();
			try
			{
				// until the connection thread has ended or the user cancelled
				while ( connectionThread != null && !cancelled )
				{
					wait();
				}
			}
			catch ( InterruptedException e )
			{
				Trace.logError( AsmpConnection.decodeString( "" ), new StringBuffer().append( AsmpConnection.decodeString( "" ) ).append( e.getMessage() ).toString(), e );
				throw new IOException();
			}
		}
		if ( AmpController.mode == 0 )
		{
			if ( cancelled )
			{
				return 3;
			}
			if ( sessionCreated )
			{
				return 1;
			}
			return 2;
		}
		return cancelled ? 1 : 0;
	}

	/**
	 * Open an asmp connection without logging in
	 */
	public void openAnonymousConnection( InetAddress ip ) throws ExceptionRequestFailed, IOException
	{
		address = ip;
		session = new ThreadAsmpSession( address, false, 30000 );
		session.startSession();
	}

	/**
	 * Open an asmp connection without logging in, passing the receive limits to the session.
	 */

	public void openAnonymousConnection( InetAddress ip, int numberOfMegaBytesToReceive, int numberOfPacketsToReceive ) throws ExceptionRequestFailed, IOException
	{
		address = ip;
		session = new ThreadAsmpSession( address, false, 30000, numberOfMegaBytesToReceive, numberOfPacketsToReceive );
		session.startSession();
	}

	/**
	 * @return - true  if a connection to the host exists,  false otherwise
	 */
	public boolean isConnected()
	{
		return session != null;
	}


	/**
	 * Log the user into the server, showing the pop up login dialog when needed.
	 * Returns false if the login failed or the user cancelled it.
	 */
	public boolean asmpLogin( Component parentWindow, boolean keepPassword )
	{
		boolean connected = true;
		boolean showLoginPromt;
		int loginStatus;
		UsernamePassword privateCredentials = CachedCredentials.getCredentials();
		// The default is that a valid username should be supplied otherwise a dialog
		// will prompt for login credentials
		UsernamePassword credentials = new UsernamePassword( privateCredentials );
		showLoginPromt = keepPassword;
		if ( AmpController.mode == 0 )
		{
			if ( !keepPassword )
			{
				privateCredentials = new UsernamePassword();
				credentials = new UsernamePassword( privateCredentials );
			}
			showLoginPromt = privateCredentials.getUsername().trim().length() == 0;
			if ( showLoginPromt )
			{
				// User cancelled out of the login dialog
				if ( !showLoginPrompt( parentWindow, credentials ) )
				{
					return false;
				}
			}
			showLoginPromt = false;
		}
		try
		{
			while ( true )
			{
				if ( showLoginPromt )
				{
					if ( !showLoginPrompt( parentWindow, credentials ) )
					{
						return false;
					}
				}
				// Perform the login with the current username and password
				Trace.logInfo( AsmpConnection.decodeString( "" ), new StringBuffer().append( AsmpConnection.decodeString( "" ) ).append( credentials.getUsername() ).append( AsmpConnection.decodeString( "" ) ).append( AsmpConnection.decodeString( "" ) ).toString() );
				loginStatus = session.login( credentials.getUsername(), credentials.getPassword() );
				// Check to see if the login operation was canceled
				if ( AmpController.mode == 0 && cancelled )
				{
					return false;
				}
				Trace.logInfo( AsmpConnection.decodeString( "" ), new StringBuffer().append( AsmpConnection.decodeString( "" ) ).append( loginStatus ).toString() );
				switch ( loginStatus )
				{
				case 0:
					if ( progressDialog != null )
					{
						if ( cancelled )
						{
							progressDialog.setVisible( false );
							progressDialog.removeNotify();
						}
						else
						{
							progressDialog.showMessageForKey( AsmpConnection.decodeString( "" ) );
						}
					}
					Trace.logInfo( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					if ( keepPassword )
					{
						CachedCredentials.setCredentials( credentials );
					}
					return true;
				case 259:
					// Prompt for the credentials again
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					showLoginPromt = true;
					loginDialog = null;
					break;
				case 260:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					connected = false;
					break;
				case 4096:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					String message = SnmpHelper.getErrorStatusMessage( loginStatus );
					Trace.logError( AsmpConnection.decodeString( "" ), new StringBuffer().append( AsmpConnection.decodeString( "" ) ).append( message ).toString() );
					Message.show( parentWindow, message );
					connected = false;
					break;
				case 268:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					showLoginPromt = true;
					loginDialog = null;
					break;
				case 269:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					showLoginPromt = true;
					loginDialog = null;
					break;
				case 270:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					showLoginPromt = true;
					loginDialog = null;
					break;
				default:
					if ( progressDialog != null )
					{
						progressDialog.setVisible( false );
						progressDialog.removeNotify();
					}
					Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
					Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
					connected = false;
					break;
				}
				if ( !showLoginPromt || !connected )
				{
					break;
				}
			}
		}
		catch ( Exception e )
		{
			Message.show( parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
			connected = false;
		}
		return connected;
	}

	/**
	 * Add an observer to the session
	 */
	public void addSessionObserver( Observer observer )
	{
		session.addObserver( observer );
	}

	/**
	 * Remove an observer to the session
	 */
	public void removeSessionObserver( Observer observer )
	{
		session.removeObserver( observer );
	}

	/**
	 * Logout the user and shut down the asmp session
	 */
	public void closeAsmpSession() throws ExceptionRequestFailed
	{
		if ( AmpController.mode == 0 )
		{
			if ( session == null )
			{
				return;
			}
			try
			{
				session.logout();
			}
			finally
			{
				session.stopThread();
				session = null;
			}
			return;
		}
		session.stopThread();
		session = null;
	}

	/**
	 * Sends an asmp request over the session.
	 */
	public int asmpRequest( SnmpRequest request ) throws ExceptionRequestFailed
	{
		if ( AmpController.mode == 0 )
		{
			if ( session == null )
			{
				throw new ExceptionRequestFailed( AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ) );
			}
		}
		return session.snmpRequest( request );
	}

	/**
	 * @return the ip address to which this connection is designated
	 */
	public InetAddress getIpAddress()
	{
		return address;
	}

	boolean showLoginPrompt( Component parentWindow, UsernamePassword credentials )
	{
		try
		{
			if ( AmpController.mode == 0 )
			{
				if ( progressDialog != null )
				{
					progressDialog.setVisible( false );
				}
			}
			if ( parentWindow instanceof Frame )
			{
				loginDialog = new JDialogLogin( (Frame) parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ), credentials );
				loginDialog.setLocationRelativeTo( parentWindow );
			}
			else if ( parentWindow instanceof Dialog )
			{
				loginDialog = new JDialogLogin( (Dialog) parentWindow, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ), credentials );
				loginDialog.setLocationRelativeTo( parentWindow );
			}
			else
			{
				loginDialog = new JDialogLogin( (Frame)null, AmpController.resourceManager.getString( AsmpConnection.decodeString( "" ) ), credentials );
			}
			loginDialog.setVisible( true );
			if ( AmpController.mode == 0 )
			{
				if ( !loginDialog.wasOkPressed() )
				{
					cancelled = true;
					return false;
				}
				if ( progressDialog == null )
				{
					return true;
				}
			}
			progressDialog.setVisible( true );
			return true;
		}
		catch ( ExceptionConstructorFailed e )
		{
			Trace.logError( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ), e );
			return false;
		}
	}

	/**
	 * If the connection dialog is <b>CANCELLED</b> the connection should be ceased
	 */
	public void actionPerformed( ActionEvent event )
	{
		cancelled = progressDialog.checkCancelButton();
		if ( AmpController.mode == 0 )
		{
			if ( !cancelled )
			{
				return;
			}
			Trace.logInfo( AsmpConnection.decodeString( "" ), AsmpConnection.decodeString( "" ) );
			progressDialog.setVisible( false );
		}
		ThreadCreateConnection thread = connectionThread;
		if ( AmpController.mode == 0 && thread == null )
		{
			return;
		}
		thread.cancelConnectionCreation();
		synchronized ( this )
		{
			notifyAll();
		}
	}

	/**
	 * Returns an <code>AsmpSession</code> object that corresponds to this connection.
	 */
	public ThreadAsmpSession getAsmpSession()
	{
		return session;
	}

	private static String decodeString( String value )
	{
		char[] text1 = value.toCharArray();
		int i = 0;
		int len = text1.length;
		while ( i < len )
		{
			int id = i;
			char c = text1[id];
			switch ( i % 5 )
			{
			case 0:
			{
				c ^= 0x55;
				break;
			}
			case 1:
			{
				c ^= 0x6a;
				break;
			}
			case 2:
			{
				c ^= 0x4a;
				break;
			}
			case 3:
			{
				c ^= 0x2d;
				break;
			}
			case 4:
			{
				c ^= 0x6f;
				break;
			}
			}
			text1[id] = c;
			i++;
		}
		return new String( text1 );
	}

	/**
	 * Creates the asmp session on its own thread so that the creation can be cancelled.
	 */
	static class ThreadCreateConnection extends Thread
	{
		protected volatile boolean cancelled = false;

		private final AsmpConnection connection;

		ThreadCreateConnection( AsmpConnection connection )
		{
			this.connection = connection;
		}

		public void run()
		{
			try
			{
				connection.sessionCreated = false;
				connection.session = new ThreadAsmpSession( connection.address, true, 30000 );
				if ( AmpController.mode == 0 )
				{
					if ( cancelled )
					{
						if ( connection.session != null )
						{
							connection.session.stopThread();
						}
					}
					else
					{
						connection.session.startSession();
						// cancelled while the session was starting
						if ( cancelled )
						{
							connection.session.stopThread();
						}
					}
				}
				connection.sessionCreated = !cancelled;
			}
			catch ( IOException e )
			{
				Trace.logError( decodeString( "" ), new StringBuffer().append( decodeString( "" ) ).append( e.getMessage() ).toString(), e );
			}
			catch ( Throwable e )
			{
				Trace.logError( decodeString( "" ), new StringBuffer().append( decodeString( "" ) ).append( e.getMessage() ).toString(), e );
			}
			finally
			{
				connection.connectionThread = null;
			}
			synchronized ( connection )
			{
				connection.notifyAll();
			}
		}

		public void cancelConnectionCreation()
		{
			cancelled = true;
		}

		private static String decodeString( String value )
		{
			char[] text1 = value.toCharArray();
			int i = 0;
			int len = text1.length;
			while ( i < len )
			{
				int id = i;
				char c = text1[id];
				switch ( i % 5 )
				{
				case 0:
				{
					c ^= 0x1a;
					break;
				}
				case 1:
				{
					c ^= 0x12;
					break;
				}
				case 2:
				{
					c ^= 0x4b;
					break;
				}
				case 3:
				{
					c ^= 0x3f;
					break;
				}
				case 4:
				{
					c ^= 0x4a;
					break;
				}
				}
				text1[id] = c;
				i++;
			}
			return new String( text1 );
		}
	}
}
