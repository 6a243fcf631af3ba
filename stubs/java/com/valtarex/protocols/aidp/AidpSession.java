// Stand-in for the maker's AIDP stack: carries one SNMP request to an appliance, here over UDP SNMP.
package com.valtarex.protocols.aidp;

import java.net.InetAddress;

import com.valtarex.protocols.snmp.SnmpRequest;
import com.valtarex.protocols.snmp.ThreadSnmpService;

/**
 * Sends SNMP requests to one appliance. The request goes over UDP SNMP through
 * {@link ThreadSnmpService}, with the community from system property
 * <code>aidp.community</code> (default "public").
 */
public class AidpSession {
    private InetAddress target;

    /** @param target the appliance */
    public AidpSession(InetAddress target) {
        this.target = target;
    }

    /**
     * Sends the request; the answer (error status, index, varbinds) goes into it.
     *
     * @return 0 if the appliance answered, {@link ThreadSnmpService#NO_ANSWER} if not
     */
    public int snmpRequest(SnmpRequest request) {
        String community = System.getProperty("aidp.community", "public");
        SnmpRequest udp = new SnmpRequest(request.getVarBindList(), target, community, request.getPduType(), 0, 0);
        new ThreadSnmpService().request(udp);
        request.setResponse(udp.getErrorStatus(), udp.getErrorIndex(), udp.getVarBindList());
        return (udp.getErrorStatus() == ThreadSnmpService.NO_ANSWER) ? ThreadSnmpService.NO_ANSWER : 0;
    }
}
