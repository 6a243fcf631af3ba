// Stand-in for the host program's registry of open windows.
package com.valtarex.avworks.services;

import java.awt.Window;
import java.util.Iterator;
import java.util.Vector;

/** Keeps the windows registered by id, so an open one can be found again. */
public class AVWorksWindowManager
{
    private static final Vector windows = new Vector();

    /**
     * Registers a window under an id. The stand-in has no window list to show,
     * so title and type (1 = unit management window) are not kept.
     */
    public static void registerWindow(String id, String title, int type, Window window)
    {
        windows.addElement(new AVWorksWindow(id, window));
    }

    /**
     * Finds the live (displayable) windows registered under an id, dropping
     * disposed ones from the registry. flag is the host's search option; the
     * stand-in has one way to search.
     */
    public static AVWorksWindow[] findWindowsByID(String id, boolean flag)
    {
        Vector found = new Vector();
        synchronized (windows)
        {
            for (Iterator it = windows.iterator(); it.hasNext();)
            {
                AVWorksWindow w = (AVWorksWindow) it.next();
                if (!w.getWindow().isDisplayable())
                {
                    it.remove();
                }
                else if (w.id.equals(id))
                {
                    found.addElement(w);
                }
            }
        }
        return (AVWorksWindow[]) found.toArray(new AVWorksWindow[found.size()]);
    }
}
