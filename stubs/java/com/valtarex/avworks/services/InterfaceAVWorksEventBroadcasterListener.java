// Stand-in for the host program's event listener interface.
package com.valtarex.avworks.services;

/**
 * Receives the host's events (see {@link AVWorksEventBroadcaster}).
 */
public interface InterfaceAVWorksEventBroadcasterListener
{
    /** Handles an event; for 6 (appliances deleted) data is a <code>UnitInfo[]</code>. */
    void doHandleEvent(Object data, int eventId);
}
