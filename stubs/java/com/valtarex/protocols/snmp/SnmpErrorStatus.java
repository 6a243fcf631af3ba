// Stand-in for the maker's SNMP stack: texts for SNMP error-status codes.
package com.valtarex.protocols.snmp;

import org.snmp4j.PDU;

/** Short English texts for SNMP error-status codes (SNMP4J's), and for 4096, no answer. */
public class SnmpErrorStatus {
    public static String getErrorStatusMessage(int snmpStatus) {
        if (snmpStatus == ThreadSnmpService.NO_ANSWER) {
            return "No answer from the agent";
        }
        return PDU.toErrorStatusText(snmpStatus);
    }
}
