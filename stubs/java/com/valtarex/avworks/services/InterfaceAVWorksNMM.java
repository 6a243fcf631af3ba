// Stand-in for the host program's interface of an NMM plug-in.
package com.valtarex.avworks.services;

import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionNotSupported;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.util.Vector;

/** What the host calls on an NMM plug-in. Unit types are as the NMM names them. */
public interface InterfaceAVWorksNMM
{
    /** @return the id of the NMM's appliance */
    int getID();

    /** Hands the NMM the product types it should ignore. */
    void setIgnoredApplianceList(String[] types) throws ExceptionNotSupported;

    boolean isProductTypeIgnored(String appType);

    /** @return the actions the NMM offers on the unit, a Vector of {@link ActionItem} */
    Vector getActionItems(int unitId, String unitType) throws ExceptionRequestFailed, ExceptionNoValue;

    /** @return whether the NMM handled the action */
    boolean performAction(ActionItem item, String unitType) throws ExceptionRequestFailed;
}
