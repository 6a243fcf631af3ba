// Stand-in for the host program's action item: an action an NMM offers on a unit.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

/**
 * An action an NMM offers on a unit: the NMM's own numbers, or the common
 * -2 (browser) and -3 (telnet).
 */
public class ActionItem
{
    private final int action;
    private final int unitId;
    private final boolean isDefault;

    /** @throws ExceptionConstructorFailed never in the stand-in; the host's signature */
    public ActionItem(int action, int unitId, boolean isDefault) throws ExceptionConstructorFailed
    {
        this.action = action;
        this.unitId = unitId;
        this.isDefault = isDefault;
    }

    public int getAction()
    {
        return action;
    }

    public int getUnitId()
    {
        return unitId;
    }

    /** @return whether it is the unit's default action */
    public boolean isDefault()
    {
        return isDefault;
    }
}
