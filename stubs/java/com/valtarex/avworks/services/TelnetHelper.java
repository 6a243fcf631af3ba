// Stand-in for the host program's telnet viewer launcher: it logs the address and the credential choice.
package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;

import java.awt.Frame;

/**
 * Opens a telnet viewer on a unit. There is no viewer here, so the stand-in
 * logs the address it would open and whether cached credentials would be used.
 * The caller shows and closes the progress dialog.
 */
public class TelnetHelper
{
    private final String deviceId;
    private final String appType;

    public TelnetHelper(Frame parent, String deviceId, String appType, JDialogElapsedTime progress)
    {
        this.deviceId = deviceId;
        this.appType = appType;
    }

    /** @return 0 = launched, 2 = the unit could not be read */
    public int launchViewer(boolean useCache)
    {
        try
        {
            String address = (String) UnitsDb.getUnit(Integer.parseInt(deviceId), appType)[2];
            Trace.logInfo("TelnetHelper", "open telnet " + address + ", cached credentials " + useCache);
            return 0;
        }
        catch (Exception e)
        {
            Trace.logError("TelnetHelper", "can't read unit " + deviceId, e);
            return 2;
        }
    }
}
