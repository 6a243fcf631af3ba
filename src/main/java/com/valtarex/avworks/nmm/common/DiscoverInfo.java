/*
 * Holds the description, name and MAC address that discovery read of the appliance's Ethernet
 * interface; the fields are set once and have no accessors here.
 */
package com.valtarex.avworks.nmm.common;

import com.valtarex.lib.net.MacAddress;

/**
 *  What discovery read of the appliance's Ethernet interface.
 */
public class DiscoverInfo
{
    protected String description;
    protected String name;
    protected MacAddress macAddress;

    public DiscoverInfo(String description, String name, MacAddress macAddress)
    {
        this.description = description;
        this.name = name;
        this.macAddress = macAddress;
    }
}
