/*
 * Offers one appliance's actions to the host as a list of action items and performs the one the
 * user picks. getActionItems puts the open-management-window action first and marks it as the
 * default, then appends the common items from the superclass. performAction runs that open action
 * itself and hands every other action number to performCommonAction. A failure while opening the
 * window is logged and then rethrown as ExceptionRequestFailed, so the host sees one exception
 * type.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.avworks.services.ActionItem;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Frame;
import java.util.Vector;

/**
 *  The plug-in the host calls: it offers an appliance's actions and performs them.
 *  Its own action opens the appliance management window.
 */
public class NmmInterface extends AbstractNmmInterface
{
    /** The action that opens the appliance management window. */
    public static final int ACTION_OPEN_AMP = 1;

    public NmmInterface(int applianceId, Frame parentFrame)
    {
        super(applianceId, parentFrame);
    }

    /**
     *  @return the unit's action items: open the management window (the default), then the common ones
     */
    public Vector getActionItems(int unitId, String unitType) throws ExceptionRequestFailed, ExceptionNoValue
    {
        Vector actions = new Vector();
        try
        {
            // The item goes in before the common ones, so it is always the first element of the
            // vector.
            actions.add(new ActionItem(ACTION_OPEN_AMP, unitId, true));
        }
        catch (ExceptionConstructorFailed e)
        {
            // ActionItem construction fails only with a checked exception, so it is wrapped to
            // keep the method's declared exception types.
            throw new ExceptionRequestFailed(e.getMessage(), e);
        }
        // ACTION_OPEN_AMP is passed along with the list that already holds its item.
        getCommonActionItems(unitId, unitType, unitId, ACTION_OPEN_AMP, actions);
        return actions;
    }

    /**
     *  Performs an action item; must not be called on the Swing event thread.
     *  @return true if the action was handled
     */
    public boolean performAction(ActionItem item, String unitType) throws ExceptionRequestFailed
    {
        // Every action except opening the window is answered by the superclass, and its boolean
        // result is returned as it stands.
        if (item.getAction() != ACTION_OPEN_AMP)
        {
            return performCommonAction(item.getUnitId(), unitType, item.getAction());
        }
        try
        {
            // A new controller is built on each call, so the window shares no state with any
            // earlier opening.
            new ApplianceAmpController(this).launchAmp(item.getUnitId(), parentFrame);
            return true;
        }
        catch (Exception e)
        {
            // Every exception, including runtime ones, is logged here before it is wrapped, so the
            // cause stays in the trace even if the host discards the message.
            Trace.logError(getClass().getName(), e.getMessage(), e);
            throw new ExceptionRequestFailed(e.getMessage(), e);
        }
    }
}
