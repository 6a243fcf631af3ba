// Stand-in for the host program's event bus.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Delivers the host's events, on the broadcasting thread, to the listeners
 * registered for their ids.
 */
public class AVWorksEventBroadcaster
{
    /** Appliances deleted; the data is a <code>UnitInfo[]</code>. */
    public static final int APPLIANCES_DELETED = 6;

    /** Servers deleted (the stand-in's id); the data is a <code>ServerInfo[]</code>. */
    public static final int SERVERS_DELETED = 7;

    /** listener -> int[] of its event ids */
    private static final Hashtable listeners = new Hashtable();

    /** Registers a listener for the given event ids, replacing its earlier registration. */
    public static void addListener(InterfaceAVWorksEventBroadcasterListener listener, int[] eventIds)
    {
        listeners.put(listener, eventIds.clone());
    }

    /**
     * Unregisters a listener.
     * @throws ExceptionInvalidArgument when it is not registered
     */
    public static void removeListener(InterfaceAVWorksEventBroadcasterListener listener)
            throws ExceptionInvalidArgument
    {
        if (listeners.remove(listener) == null)
        {
            throw new ExceptionInvalidArgument("listener not registered");
        }
    }

    /** Broadcasts that servers were deleted (event {@link #SERVERS_DELETED}). */
    public static void appendDeletedServers(ServerInfo[] servers)
    {
        broadcast(servers, SERVERS_DELETED);
    }

    /** Delivers an event to each listener registered for its id. */
    public static void broadcast(Object data, int eventId)
    {
        Vector targets = new Vector();
        synchronized (listeners)
        {
            for (Enumeration e = listeners.keys(); e.hasMoreElements();)
            {
                Object listener = e.nextElement();
                int[] ids = (int[]) listeners.get(listener);
                for (int i = 0; i < ids.length; i++)
                {
                    if (ids[i] == eventId)
                    {
                        targets.addElement(listener);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++)
        {
            ((InterfaceAVWorksEventBroadcasterListener) targets.elementAt(i)).doHandleEvent(data, eventId);
        }
    }
}
