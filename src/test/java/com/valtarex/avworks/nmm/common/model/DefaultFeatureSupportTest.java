/*
 * Tests BooleanToYesNo in both directions, then AuthFeatureSupport working through an
 * SnmpAppliance. One test loads local-auth values over a StandInSession, edits them with
 * setAmpValue under the support's keys, applies them and reads what the session's appliance
 * stored. The other test overrides set so it always fails, and checks which field the resulting
 * BadFieldValueException names.
 */
package com.valtarex.avworks.nmm.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.avworks.nmm.common.ApplianceSnmpHelper;
import com.valtarex.avworks.nmm.common.AsmpConnection;
import com.valtarex.avworks.nmm.common.AuthFeatureSupport;
import com.valtarex.avworks.nmm.common.BadFieldValueException;
import com.valtarex.avworks.nmm.common.ExceptionSnmpRequestFailed;
import com.valtarex.avworks.nmm.common.SnmpAppliance;
import com.valtarex.avworks.nmm.common.StandInSession;
import com.valtarex.lib.gui.renderers.NameValue;

import org.junit.jupiter.api.Test;

/**
 * Feature values between the appliance and the model: the yes/no converter, and
 * loading and applying the local authentication settings.
 */
public class DefaultFeatureSupportTest
{
    /**
     * Base OID; local authentication sits under P + ".7", as the refusedSet support shows.
     */
    static final String P = ApplianceSnmpHelper.BASE;

    @Test
    void yesNoConvertsBothWays() throws Exception
    {
        // The first code answers TRUE and the second FALSE: TRUE sends 1 and FALSE sends 2. On
        // receive, a bare Integer and a NameValue holding one both convert.
        BooleanToYesNo yesNo = new BooleanToYesNo(1, 2);
        assertEquals(new Integer(1), yesNo.convertForSend("f", Boolean.TRUE));
        assertEquals(new Integer(2), yesNo.convertForSend("f", Boolean.FALSE));
        assertEquals(Boolean.TRUE, yesNo.convertForReceive("f", new Integer(1)));
        assertEquals(Boolean.FALSE, yesNo.convertForReceive("f", new NameValue("no", new Integer(2))));
    }

    @Test
    void yesNoTakesItsDefaultForOtherValues() throws Exception
    {
        // The third argument is a default. A received 7 gives that default, and sending the
        // non-Boolean 7 sends the default's code: 2 for false, 1 for true.
        BooleanToYesNo toFalse = new BooleanToYesNo(1, 2, false);
        BooleanToYesNo toTrue = new BooleanToYesNo(1, 2, true);
        assertEquals(Boolean.FALSE, toFalse.convertForReceive("f", new Integer(7)));
        assertEquals(Boolean.TRUE, toTrue.convertForReceive("f", new Integer(7)));
        assertEquals(new Integer(2), toFalse.convertForSend("f", new Integer(7)));
        assertEquals(new Integer(1), toTrue.convertForSend("f", new Integer(7)));
    }

    @Test
    void yesNoWithoutDefaultRefusesOtherValues()
    {
        // With no default, an unknown code, a String on receive and any non-Boolean on send all
        // throw; any Exception type satisfies these checks.
        BooleanToYesNo yesNo = new BooleanToYesNo(1, 2);
        assertThrows(Exception.class, () -> yesNo.convertForReceive("f", new Integer(7)));
        assertThrows(Exception.class, () -> yesNo.convertForReceive("f", "1"));
        assertThrows(Exception.class, () -> yesNo.convertForSend("f", new Integer(1)));
        assertThrows(Exception.class, () -> yesNo.convertForSend("f", "maybe"));
    }

    @Test
    void appliedLocalAuthValuesReachTheAppliance() throws Exception
    {
        StandInSession session = new StandInSession();
        try
        {
            SnmpAppliance appliance = new SnmpAppliance(session.connection);
            AuthFeatureSupport local = (AuthFeatureSupport) appliance.getLocalAuthSupport();
            // Loads licensing, enabled state and priority into the support's cache; the session's
            // appliance starts with local auth licensed and enabled.
            local.loadValues();
            assertTrue(local.getCachedIsLicensed());
            assertTrue(local.getIsEnabled());
            // Edits are held in the appliance's AMP values under the support's keys until
            // applyValues sends them.
            appliance.setAmpValue(local.getEnabledKey(), Boolean.FALSE);
            appliance.setAmpValue(local.getPriorityKey(), new Integer(2));
            assertTrue(local.applyValues());
            // FALSE is stored as "2" under .7.2.0 and priority 2 under .7.3.0. Afterwards no value
            // is left modified, and the cached enabled state and priority match what was applied.
            assertEquals("2", session.appliance.getValue(P + ".7.2.0"));
            assertEquals("2", session.appliance.getValue(P + ".7.3.0"));
            assertFalse(appliance.areValuesModified());
            assertFalse(local.getIsEnabled());
            assertEquals(2, local.getCachedPriority());
        }
        finally
        {
            // Closes the session even when an assertion fails.
            session.close();
        }
    }

    /**
     * The error index counts the sent fields: a field without a value is not sent.
     * An index of 0 names no field.
     */
    @Test
    void rejectedSetNamesTheSentField() throws Exception
    {
        assertEquals("extra", refusedSet(2).getBadFieldId());
        assertNull(refusedSet(0).getBadFieldId());
    }

    static BadFieldValueException refusedSet(int errorIndex) throws Exception
    {
        // An SnmpAppliance with a null connection whose set always throws
        // ExceptionSnmpRequestFailed, carrying 3 and the given error index, so applyValues never
        // reaches a connection.
        SnmpAppliance refusing = new SnmpAppliance(null)
        {
            public void set(AsmpConnection conn, Object[] namemib, Object[] value) throws Exception
            {
                throw new ExceptionSnmpRequestFailed("refused", 3, errorIndex);
            }
        };
        // Local-auth support under P + ".7", plus one extra field at P + ".6.2.0" with the id
        // "extra".
        AuthFeatureSupport support = new AuthFeatureSupport(refusing, P + ".7", "local");
        support.addField(P + ".6.2.0", "extra");
        // Only priority and extra get values, so two fields are sent. In the first test, error
        // index 2 maps to "extra", and 0 maps to no field, giving null.
        refusing.setAmpValue(support.getPriorityKey(), new Integer(2));
        refusing.setAmpValue("extra", new Integer(1));
        // applyValues must turn the set failure into a BadFieldValueException that names the field
        // at the error index.
        return assertThrows(BadFieldValueException.class, () -> support.applyValues());
    }
}
