/*
 * Tests ApplianceSnmpHelper against the appliance that StandInSession starts afresh for each test.
 * It covers gets, table cells addressed by a row suffix, GETNEXT walks that end in an empty array,
 * sets that are refused for read-only objects, and the same reads over UDP SNMP with a community
 * string. It also covers file transfer over the ASMP session and AIDP reads that fall back to a
 * default. Failures surface as ExceptionRequestFailed for SNMP, as ExceptionAsmpRequestFailed for
 * files, and as ExceptionInvalidArgument for a null connection. Writes are checked on the
 * appliance side through session.appliance.getValue.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.protocols.asmp.ThreadAsmpSession;
import com.valtarex.protocols.snmp.SnmpSessionInfo;
import com.valtarex.protocols.snmp.ThreadSnmpService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SNMP over the ASMP session and over UDP, file transfer over the session, and AIDP reads,
 * against the appliance stand-in.
 */
public class SnmpHelperTest
{
    /**
     * Short alias for the base OID; every OID in these tests is built by appending arcs to it.
     */
    static final String P = ApplianceSnmpHelper.BASE;
    StandInSession session;
    /**
     * The helper is given the connection or the UDP service on each call.
     */
    SnmpHelper helper = new ApplianceSnmpHelper();

    @BeforeEach
    void start() throws Exception
    {
        session = new StandInSession();
    }

    @AfterEach
    void stop() throws Exception
    {
        session.close();
    }

    @Test
    void getsScalarsAndATableCell() throws Exception
    {
        // Values come back as plain Java objects in request order: the integer 1, then the name
        // string.
        Object[] values = helper.get(session.connection, new Object[] {P + ".1.1.0", P + ".1.3.0"});
        assertArrayEquals(new Object[] {new Integer(1), "Appliance-1"}, values);
        // The suffix ".3" picks row 3 for both columns, giving jsmith at level 30.
        InterfaceValueObject[] row = helper.getMibValues(session.connection,
                new Object[] {ApplianceSnmpHelper.USER_NAME, ApplianceSnmpHelper.USER_LEVEL}, ".3");
        assertEquals("jsmith", row[0].getValue());
        assertEquals(new Integer(30), row[1].getInteger());
    }

    @Test
    void walkEndsWithAnEmptyArray() throws Exception
    {
        // GETNEXT from .7.2.0 gives .7.3.0. From .7.3.0 there is no successor, so the helper
        // returns an empty array instead of throwing.
        SnmpValueObject[] next = helper.getNextMibValues(session.connection, new Object[] {P + ".7.2.0"});
        assertEquals(".1.3.6.1.4.1.99999.7.3.0", next[0].getVarBind().getName());
        assertEquals(0, helper.getNextMibValues(session.connection, new Object[] {P + ".7.3.0"}).length);
    }

    @Test
    void setsValuesAndTheApplianceRefusesReadOnlyOnes() throws Exception
    {
        helper.setMibValues(session.connection, new Object[] {ApplianceSnmpHelper.APPLIANCE_NAME}, new Object[] {"Renamed"});
        // The level is sent as the text "10", and row 3 on the appliance then holds "10".
        helper.setMibValues(session.connection, new Object[] {ApplianceSnmpHelper.USER_LEVEL}, new Object[] {"10"}, ".3");
        assertEquals("Renamed", helper.getMibValues(session.connection, new Object[] {P + ".1.3.0"})[0].getValue());
        assertEquals("10", session.appliance.getValue(ApplianceSnmpHelper.USER_LEVEL + ".3"));
        // MIB_MAJOR_VERSION is read-only on the appliance, so the set fails and the stored value
        // stays "1".
        assertThrows(ExceptionRequestFailed.class, () -> helper.setMibValues(session.connection,
                new Object[] {ApplianceSnmpHelper.MIB_MAJOR_VERSION}, new Object[] {new Integer(9)}));
        assertEquals("1", session.appliance.getValue(ApplianceSnmpHelper.MIB_MAJOR_VERSION));
    }

    @Test
    void refusesUnregisteredNamesAndMissingArguments()
    {
        assertThrows(ExceptionRequestFailed.class, () -> helper.getMibValues(session.connection, new Object[] {P + ".9.9.0"}));
        // A null connection is reported as an invalid argument, not as a failed request.
        assertThrows(ExceptionInvalidArgument.class, () -> helper.getMibValues(null, new Object[] {P + ".1.1.0"}));
    }

    @Test
    void plainSnmpGetsAndWalks() throws Exception
    {
        ThreadSnmpService udp = new ThreadSnmpService();
        SnmpSessionInfo info = new SnmpSessionInfo(InetAddress.getLoopbackAddress(), "public", 2000, 0);
        // Over UDP the target and community come from the SnmpSessionInfo. The empty suffix reads
        // the OIDs exactly as given.
        InterfaceValueObject[] values = helper.getMibValues(udp, info, new Object[] {P + ".1.3.0", P + ".5.1.0"}, "");
        assertEquals("Appliance-1", values[0].getValue());
        assertEquals(new Integer(15), values[1].getInteger());
        assertEquals(new Integer(1), helper.getNextMibValues(udp, info, new Object[] {P + ".7.2.0"})[0].getInteger());
        assertEquals(0, helper.getNextMibValues(udp, info, new Object[] {P + ".7.3.0"}).length);
        SnmpSessionInfo stranger = new SnmpSessionInfo(InetAddress.getLoopbackAddress(), "private", 300, 0);
        // The appliance gives no valid answer to the community "private", so the read fails with
        // ExceptionRequestFailed.
        assertThrows(ExceptionRequestFailed.class, () -> helper.getMibValues(udp, stranger, new Object[] {P + ".1.3.0"}, ""));
    }

    @Test
    void sendsAndRetrievesAFile() throws Exception
    {
        ThreadAsmpSession asmp = session.connection.getAsmpSession();
        // Each byte holds the low byte of its index, so a lost, reordered or truncated chunk
        // changes the comparison.
        byte[] image = new byte[5000];
        for (int i = 0; i < image.length; i++)
        {
            image[i] = (byte) i;
        }
        // sendFile is given the length up front. The size read back must equal it, and the
        // retrieved bytes must equal the whole array.
        SnmpHelper.sendFile(asmp, new ByteArrayInputStream(image), image.length, "image.bin");
        assertEquals(5000, SnmpHelper.getRemoteFileSize(asmp, "image.bin"));
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        SnmpHelper.retrieveFile(asmp, back, "image.bin");
        assertArrayEquals(image, back.toByteArray());
    }

    @Test
    void fileErrorsAreAsmpFailures()
    {
        ThreadAsmpSession asmp = session.connection.getAsmpSession();
        ExceptionAsmpRequestFailed e = assertThrows(ExceptionAsmpRequestFailed.class,
                () -> SnmpHelper.retrieveFile(asmp, new ByteArrayOutputStream(), "absent.bin"));
        // The failure exposes the appliance's error code through getErrorCode; a missing file is
        // expected to give 261.
        assertEquals(261, e.getErrorCode());
        assertThrows(ExceptionAsmpRequestFailed.class, () -> SnmpHelper.getRemoteFileSize(asmp, "absent.bin"));
        // A file name containing a slash is refused on upload.
        assertThrows(ExceptionAsmpRequestFailed.class,
                () -> SnmpHelper.sendFile(asmp, new ByteArrayInputStream(new byte[1]), 1, "a/b"));
    }

    @Test
    void aidpReadsAnAttributeOrGivesTheDefault()
    {
        String address = InetAddress.getLoopbackAddress().getHostAddress();
        // An OID the appliance lacks yields the given default "none" instead of an exception.
        assertEquals("Appliance-1", AidpHelper.getStringSnmpAttribute(address, P + ".1.3.0", "none"));
        assertEquals("none", AidpHelper.getStringSnmpAttribute(address, P + ".9.9.0", "none"));
    }
}
