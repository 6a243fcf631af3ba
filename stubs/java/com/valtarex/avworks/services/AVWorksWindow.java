// Stand-in for the host program's record of a registered window.
package com.valtarex.avworks.services;

import java.awt.Window;

/** A window registered with {@link AVWorksWindowManager}. */
public class AVWorksWindow
{
    final String id;
    private final Window window;

    AVWorksWindow(String id, Window window)
    {
        this.id = id;
        this.window = window;
    }

    public Window getWindow()
    {
        return window;
    }
}
