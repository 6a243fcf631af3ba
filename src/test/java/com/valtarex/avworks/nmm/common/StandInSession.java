/*
 * Starts an ApplianceStandIn, publishes its two ports through the asmp.port and snmp.port system
 * properties, opens an anonymous ASMP connection to loopback and logs in. The calling test fails
 * at once if login does not return 0. close ends the ASMP session and then stops the appliance, so
 * every constructed instance must be closed to release the ports.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;

import standin.appliance.ApplianceStandIn;

/**
 * Test helper: the appliance stand-in on free loopback ports and an ASMP
 * connection to it, logged in as the appliance administrator, without the GUI.
 */
public class StandInSession
{
    public ApplianceStandIn appliance;
    public AsmpConnection connection = new AsmpConnection();

    public StandInSession() throws Exception
    {
        appliance = ApplianceStandIn.start(0, 0);
        System.setProperty("asmp.port", String.valueOf(appliance.getAsmpPort()));
        System.setProperty("snmp.port", String.valueOf(appliance.getSnmpPort()));
        connection.openAnonymousConnection(InetAddress.getLoopbackAddress());
        assertEquals(0, connection.getAsmpSession().login("admin", "admin"));
    }

    public void close() throws Exception
    {
        connection.closeAsmpSession();
        appliance.stop();
    }
}
