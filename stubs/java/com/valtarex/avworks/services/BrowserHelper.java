// Stand-in for the host program's web browser launcher: it logs the URL it was asked to open.
package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

import java.awt.Component;
import java.awt.Frame;

/**
 * Opens a unit's web interface or a help page. There is no browser here, so
 * the stand-in logs the URL it would open.
 */
public class BrowserHelper
{
    private final String url;

    /**
     * Looks up the unit's browser URL.
     * @throws ExceptionConstructorFailed when the unit can't be read or has no browser URL
     */
    public BrowserHelper(Frame parent, int deviceId, String appType) throws ExceptionConstructorFailed
    {
        try
        {
            url = (String) UnitsDb.getUnit(deviceId, appType)[3];
        }
        catch (Exception e)
        {
            throw new ExceptionConstructorFailed("can't read unit " + deviceId, e);
        }
        if (url.length() == 0)
        {
            throw new ExceptionConstructorFailed("unit " + deviceId + " has no browser URL", null);
        }
    }

    /** Opens the unit's web interface. */
    public void launchBrowser()
    {
        Trace.logInfo("BrowserHelper", "open URL " + url);
    }

    /** Opens a help page. */
    public static void showHelpPage(Component parent, String url)
    {
        Trace.logInfo("BrowserHelper", "open help page " + url);
    }
}
