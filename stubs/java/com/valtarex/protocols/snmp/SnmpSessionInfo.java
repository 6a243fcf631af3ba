// Stand-in for the maker's SNMP stack: the parameters of a direct SNMP (UDP) session.
package com.valtarex.protocols.snmp;

import java.net.InetAddress;

/** Where and how to reach an SNMP agent over UDP; the timeout is in milliseconds. */
public class SnmpSessionInfo {
    private InetAddress address;
    private String community;
    private int timeout;
    private int retries;

    public SnmpSessionInfo(InetAddress address, String community, int timeout, int retries) {
        this.address = address;
        this.community = community;
        this.timeout = timeout;
        this.retries = retries;
    }

    public InetAddress getAddress() {
        return address;
    }

    public String getCommunityPassword() {
        return community;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }
}
