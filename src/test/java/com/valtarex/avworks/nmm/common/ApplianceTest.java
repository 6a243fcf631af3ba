/*
 * Exercises SnmpAppliance's two layers of values: setValue stores the server value, setAmpValue
 * stores a pending modification, and getValue returns the modification while one exists. A
 * modification that compareValues finds equal to the server value is dropped instead of stored,
 * and updateValue promotes a pending modification to the server value. The cache tests use an
 * appliance with a null connection. The live reads open a StandInSession and close it in finally.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The appliance's value cache (server values and modifications), its feature
 * check and its single-attribute reads over the ASMP session.
 */
public class ApplianceTest
{
    /**
     * JUnit builds a new test object for each method, so every test starts with an empty
     * appliance, and keys set by one test never reach another.
     */
    SnmpAppliance appliance = new SnmpAppliance(null);

    @Test
    void modificationEqualToTheServerValueIsDropped()
    {
        final List events = new ArrayList();
        // Every change to k appends its new value. Three events are expected: the server value 5,
        // the modification "6", and the dropped " 5 ", which is reported as given, untrimmed.
        appliance.addPropertyChangeListener("k", e -> events.add(e.getNewValue()));
        appliance.setValue("k", new Integer(5));
        assertTrue(appliance.setAmpValue("k", "6"));
        assertEquals("6", appliance.getValue("k"));
        assertTrue(appliance.areValuesModified());
        // " 5 " trims and parses to 5, which equals the server value. setAmpValue therefore
        // returns false and removes the modification, so getValue falls back to 5.
        assertFalse(appliance.setAmpValue("k", " 5 "));
        assertNull(appliance.getAmpValue("k"));
        assertEquals(new Integer(5), appliance.getValue("k"));
        assertFalse(appliance.areValuesModified());
        assertEquals(3, events.size());
        assertEquals(" 5 ", events.get(2));
    }

    @Test
    void updateValueMovesTheModificationToTheServerValue()
    {
        appliance.setValue("k", new Integer(5));
        appliance.setAmpValue("k", new Integer(7));
        // updateValue returns the promoted 7 and clears the modification. A second call with
        // nothing pending returns null.
        assertEquals(new Integer(7), appliance.updateValue("k"));
        assertNull(appliance.getAmpValue("k"));
        assertEquals(new Integer(7), appliance.getCachedValue("k"));
        assertFalse(appliance.areValuesModified());
        assertNull(appliance.updateValue("k"));
    }

    @Test
    void serverValueEqualToTheModificationEndsIt()
    {
        appliance.setAmpValue("k", "x");
        // The server value y differs from the modification x, so the modification stays. Once the
        // server reports x, the pending change counts as done and is cleared.
        appliance.setValue("k", "y");
        assertTrue(appliance.areValuesModified());
        appliance.setValue("k", "x");
        assertFalse(appliance.areValuesModified());
    }

    @Test
    void compareValuesParsesTheModifiedText()
    {
        // The text side is parsed to the other side's type. "twelve" is not an integer, so it
        // compares false. " 12 " trims to 12 and equals Long 12, and "TRUE" matches Boolean.TRUE.
        // The order of the arguments does not matter, as "12" against Integer 12 shows.
        assertFalse(appliance.compareValues(new Integer(12), "twelve"));
        assertTrue(appliance.compareValues(new Long(12), " 12 "));
        assertTrue(appliance.compareValues(Boolean.TRUE, "TRUE"));
        assertTrue(appliance.compareValues("12", new Integer(12)));
        assertFalse(appliance.compareValues("12", "13"));
    }

    /** The branding entry holds the minimum MIB version; its separator is hidden, so no version parses. */
    @Test
    void featureCheckUsesTheBranding()
    {
        // A key that is not registered, and a key whose version cannot be parsed, both report
        // unsupported.
        assertFalse(appliance.isFeatureSupported("no.such.feature"));
        assertFalse(appliance.isFeatureSupported("appliance.name"));
        // the hidden feature keys are all the empty key; its empty version means always supported
        assertTrue(appliance.isFeatureSupported(""));
    }

    @Test
    void readsSingleAttributesOverTheSession() throws Exception
    {
        StandInSession session = new StandInSession();
        try
        {
            SnmpAppliance live = new SnmpAppliance(session.connection);
            SnmpHelper helper = live.getSnmpHelper();
            // The appliance answers a lockout duration of 15 and the name Appliance-1. Reading the
            // name as an integer fails, and an OID outside the registered set raises
            // ExceptionRequestFailed.
            assertEquals(15, live.getIntSnmpAttribute(ApplianceSnmpHelper.LOCKOUT_DURATION, helper));
            assertEquals("Appliance-1", live.getStringSnmpAttribute(ApplianceSnmpHelper.APPLIANCE_NAME, helper));
            assertEquals(new Integer(1), live.getMibMajorVersion());
            assertThrows(Exception.class, () -> live.getIntSnmpAttribute(ApplianceSnmpHelper.APPLIANCE_NAME, helper));
            assertThrows(ExceptionRequestFailed.class,
                    () -> live.getStringSnmpAttribute(ApplianceSnmpHelper.BASE + ".9.9.0", helper));
        }
        finally
        {
            session.close();
        }
    }
}
