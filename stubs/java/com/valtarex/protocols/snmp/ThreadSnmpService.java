// Stand-in for the maker's SNMP stack: SNMP v1 requests over UDP, handed on to SNMP4J.
package com.valtarex.protocols.snmp;

import java.util.Enumeration;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.valtarex.lib.debug.Trace;

/**
 * Sends {@link SnmpRequest}s to their agent over UDP (SNMP v1, port from system
 * property <code>snmp.port</code>, default 1161) through SNMP4J.
 */
public class ThreadSnmpService {
    /** Error status put in a request that got no answer */
    public static final int NO_ANSWER = 4096;

    /**
     * Sends the request and waits for the answer, which goes into the request.
     * A GETNEXT past the end of the MIB (noSuchName) ends a walk: the answer holds
     * no varbinds and this returns true.
     *
     * @return true if the agent answered without error; false otherwise, with the
     *         error status in the request ({@link #NO_ANSWER} if none came)
     */
    public boolean request(SnmpRequest request) {
        Snmp snmp = null;
        try {
            PDU pdu = new PDU();
            pdu.setType((byte) request.getPduType());
            Enumeration e = request.getVarBindList().varbinds();
            while (e.hasMoreElements()) {
                pdu.add(((VarBind) e.nextElement()).toVariableBinding());
            }
            int port = Integer.getInteger("snmp.port", 1161).intValue();
            CommunityTarget target = new CommunityTarget(new UdpAddress(request.getAgent(), port), new OctetString(request.getCommunity()));
            target.setVersion(SnmpConstants.version1);
            target.setTimeout(request.getTimeout() > 0 ? request.getTimeout() : 3000);
            target.setRetries(request.getRetries());
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            ResponseEvent event = snmp.send(pdu, target);
            PDU answer = (event == null) ? null : event.getResponse();
            if (answer == null) {
                Trace.logError("ThreadSnmpService", "no answer from " + request.getAgent() + ":" + port);
                request.setResponse(NO_ANSWER, 0, null);
                return false;
            }
            VarBindList vbl = new VarBindList();
            for (int i = 0; i < answer.size(); i++) {
                vbl.addVarBind(new VarBind(answer.get(i)));
            }
            int status = answer.getErrorStatus();
            if (status == PDU.noSuchName && request.getPduType() == 161) {
                request.setResponse(status, answer.getErrorIndex(), new VarBindList());
                return true;
            }
            request.setResponse(status, answer.getErrorIndex(), vbl);
            return status == PDU.noError;
        } catch (Exception e) {
            Trace.logError("ThreadSnmpService", "request to " + request.getAgent() + " failed", e);
            request.setResponse(NO_ANSWER, 0, null);
            return false;
        } finally {
            try {
                if (snmp != null) {
                    snmp.close();
                }
            } catch (Exception e) {
                Trace.logError("ThreadSnmpService", "close failed", e);
            }
        }
    }
}
