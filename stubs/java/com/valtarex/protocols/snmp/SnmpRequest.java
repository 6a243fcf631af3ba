// Stand-in for the maker's SNMP stack: one SNMP request and, once sent, its answer.
package com.valtarex.protocols.snmp;

import java.net.InetAddress;

/**
 * One SNMP request: PDU type (160 GET, 161 GETNEXT, 163 SET), varbinds and, for a
 * direct UDP request, the agent, community, timeout (ms) and retries. The agent is
 * null for a request carried by an ASMP or AIDP session. Once answered it holds the
 * error status, the 1-based error index and the varbinds of the answer.
 */
public class SnmpRequest {
    private VarBindList varBindList;
    private InetAddress agent;
    private String community;
    private int pduType;
    private int timeout;
    private int retries;
    private int errorStatus;
    private int errorIndex;

    public SnmpRequest(VarBindList vbl, InetAddress agent, String community, int pduType, int timeout, int retries) {
        this.varBindList = vbl;
        this.agent = agent;
        this.community = community;
        this.pduType = pduType;
        this.timeout = timeout;
        this.retries = retries;
    }

    /** @return the SNMP error status of the answer, 0 = noError */
    public int getErrorStatus() {
        return errorStatus;
    }

    /** @return the 1-based index of the varbind in error, 0 if none */
    public int getErrorIndex() {
        return errorIndex;
    }

    public String getErrorStatusMessage() {
        return SnmpErrorStatus.getErrorStatusMessage(errorStatus);
    }

    /** @return the varbinds to send, or those of the answer once answered */
    public VarBindList getVarBindList() {
        return varBindList;
    }

    /** Replaces the varbinds for the next request (the next GETNEXT step of a walk). */
    public void setNewVarBindList(VarBindList vbl) {
        varBindList = vbl;
        errorStatus = 0;
        errorIndex = 0;
    }

    /** Stores the answer (error status, 1-based error index, varbinds); the session that carried the request calls it. */
    public void setResponse(int status, int index, VarBindList vbl) {
        errorStatus = status;
        errorIndex = index;
        varBindList = vbl;
    }

    public int getPduType() {
        return pduType;
    }

    InetAddress getAgent() {
        return agent;
    }

    String getCommunity() {
        return community;
    }

    int getTimeout() {
        return timeout;
    }

    int getRetries() {
        return retries;
    }
}
