/*
 * Checks NmmInterface's action list and action dispatch for the seeded appliance. It offers
 * ACTION_OPEN_AMP as the default item, followed by the common browser action -2. Performing -2
 * logs the unit's browser URL to System.err. Action -3 returns false, and an unknown unit or a
 * "server" unit type throws ExceptionRequestFailed. The unit type passed in is read from
 * AppliancesDb, so it matches what the host stored.
 */
package com.valtarex.avworks.nmm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.avworks.services.ActionItem;
import com.valtarex.avworks.services.AppliancesDb;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The actions the NMM offers the host on a unit: its own (open the AMP) and the common ones.
 */
public class NmmActionsTest
{
    /**
     * Built with a null second argument, because these tests use only the action methods.
     */
    NmmInterface nmm = new NmmInterface(AmpFixture.APPLIANCE_ID, null);

    static String applianceType() throws Exception
    {
        // Every test calls this before acting, so nmm.message.log is already set when the NMM
        // runs.
        System.setProperty("nmm.message.log", "true");
        return AppliancesDb.getApplianceInfo(AmpFixture.APPLIANCE_ID).getUnitType();
    }

    @Test
    void offersTheAmpAndTheBrowserButNoTelnet() throws Exception
    {
        Vector items = nmm.getActionItems(AmpFixture.APPLIANCE_ID, applianceType());
        // Exactly two items are expected; a third would be an unexpected extra action, such as
        // telnet.
        assertEquals(2, items.size());
        ActionItem amp = (ActionItem) items.elementAt(0);
        ActionItem browser = (ActionItem) items.elementAt(1);
        assertEquals(NmmInterface.ACTION_OPEN_AMP, amp.getAction());
        assertTrue(amp.isDefault());
        assertEquals(-2, browser.getAction());
        assertFalse(browser.isDefault());
    }

    @Test
    void browserActionOpensTheUnitsUrl() throws Exception
    {
        String type = applianceType();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured only around performAction and restored in finally. The URL check
        // reads the captured text after the restore.
        System.setErr(new PrintStream(log, true));
        try
        {
            assertTrue(nmm.performAction(new ActionItem(-2, AmpFixture.APPLIANCE_ID, false), type));
        }
        finally
        {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("open URL " + AppliancesDb.getApplianceInfo(AmpFixture.APPLIANCE_ID).getBrowserURL()));
    }

    @Test
    void refusesWhatItCannotDo() throws Exception
    {
        String type = applianceType();
        assertFalse(nmm.performAction(new ActionItem(-3, AmpFixture.APPLIANCE_ID, false), type));
        // Refusing unit 102 and the type "server" raises an exception instead of returning false,
        // unlike the unhandled action -3.
        assertThrows(ExceptionRequestFailed.class, () -> nmm.performAction(new ActionItem(-2, 102, false), type));
        assertThrows(ExceptionRequestFailed.class, () -> nmm.getActionItems(AmpFixture.APPLIANCE_ID, "server"));
    }
}
