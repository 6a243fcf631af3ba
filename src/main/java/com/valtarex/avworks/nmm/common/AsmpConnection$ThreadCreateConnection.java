package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.debug.Trace;
import com.valtarex.protocols.asmp.ThreadAsmpSession;

import java.io.IOException;

/**
 * Creates the asmp session on its own thread so that the creation can be cancelled.
 */
class AsmpConnection$ThreadCreateConnection extends Thread
{
	protected volatile boolean cancelled = false;

	private final AsmpConnection connection;

	AsmpConnection$ThreadCreateConnection( AsmpConnection connection )
	{
		super();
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
