// Stand-in for the appliance (a device): ASMP over TCP and SNMP over UDP on loopback, on one in-memory MIB.
package standin.appliance;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The appliance: listens on 127.0.0.1 for ASMP sessions (TCP) and SNMP requests
 * (UDP, through SNMP4J), both answered from one MIB seeded from the class path
 * resource appliance-mib.txt. Files live in the folder named by system property
 * <code>appliance.files</code> (default: a new temporary folder).
 * <p>
 * As a program: <code>java standin.appliance.ApplianceStandIn</code>, ports from
 * system properties <code>asmp.port</code> (default 4950) and <code>snmp.port</code>
 * (default 1161). For tests: {@link #start(int, int)}, {@link #stop()} and the value
 * accessors.
 */
public class ApplianceStandIn implements Runnable, CommandResponder {
    ApplianceMib mib;
    File folder;
    private ServerSocket server;
    private Snmp snmp;
    private int snmpPort;
    private Vector sessions = new Vector();

    private ApplianceStandIn() {
    }

    public static void main(String[] args) throws IOException {
        ApplianceStandIn appliance = start(Integer.getInteger("asmp.port", 4950).intValue(), Integer.getInteger("snmp.port", 1161).intValue());
        System.out.println("Appliance stand-in: ASMP on 127.0.0.1:" + appliance.getAsmpPort() + ", SNMP on 127.0.0.1:"
                + appliance.getSnmpPort() + ", files in " + appliance.folder);
    }

    /**
     * Starts an appliance with a fresh MIB from the seed.
     *
     * @param asmpPort TCP port, 0 for a free one
     * @param snmpPort UDP port, 0 for a free one
     */
    public static ApplianceStandIn start(int asmpPort, int snmpPort) throws IOException {
        InputStream seed = ApplianceStandIn.class.getResourceAsStream("/appliance-mib.txt");
        if (seed == null) {
            throw new FileNotFoundException("appliance-mib.txt is not on the class path");
        }
        ApplianceStandIn appliance = new ApplianceStandIn();
        appliance.mib = new ApplianceMib(seed);
        String dir = System.getProperty("appliance.files");
        appliance.folder = (dir != null) ? new File(dir) : Files.createTempDirectory("appliance-files").toFile();
        appliance.folder.mkdirs();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        appliance.server = new ServerSocket(asmpPort, 50, loopback);
        DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress(loopback, snmpPort));
        appliance.snmpPort = udp.getListenAddress().getPort();
        appliance.snmp = new Snmp(udp);
        appliance.snmp.addCommandResponder(appliance);
        appliance.snmp.listen();
        new Thread(appliance, "appliance ASMP").start();
        return appliance;
    }

    public int getAsmpPort() {
        return server.getLocalPort();
    }

    public int getSnmpPort() {
        return snmpPort;
    }

    /** Stops listening and closes every session, so that clients see their session lost. */
    public void stop() throws IOException {
        server.close();
        snmp.close();
        Object[] open = sessions.toArray();
        for (int i = 0; i < open.length; i++) {
            ((Socket) open[i]).close();
        }
    }

    /**
     * @param oid dotted OID, e.g. "1.3.6.1.4.1.99999.1.3.0"
     * @return its value as text (numbers in decimal, OCTET STRING as UTF-8), null if there is none
     */
    public String getValue(String oid) {
        return mib.text(new OID(oid));
    }

    /** Turns the LDAP licence on (the only way to). */
    public void licenseLdap() throws IOException {
        mib.setText(ApplianceMib.LDAP_LICENSED, "1");
    }

    /** Accepts ASMP sessions until stopped. */
    public void run() {
        try {
            while (true) {
                Socket s = server.accept();
                sessions.add(s);
                Thread t = new Thread(new AsmpSessionHandler(this, s), "appliance ASMP session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    void sessionEnded(Socket s) {
        sessions.remove(s);
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Answers an SNMP request with the right community; others get no answer. */
    public void processPdu(CommandResponderEvent event) {
        PDU pdu = event.getPDU();
        if (pdu == null || !new OctetString(mib.community).equals(new OctetString(event.getSecurityName()))) {
            return;
        }
        Vector vbs = new Vector(pdu.getVariableBindings());
        int[] result = mib.request(pdu.getType() & 0xFF, vbs);
        PDU answer = (PDU) pdu.clone();
        answer.setType(PDU.RESPONSE);
        answer.setErrorStatus(result[0]);
        answer.setErrorIndex(result[1]);
        answer.setVariableBindings(vbs);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), answer, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (Exception e) {
            System.err.println("appliance: SNMP answer failed: " + e);
        }
    }
}
