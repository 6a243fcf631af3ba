// Stand-in for the appliance's ASMP server side: answers one client's session over TCP.
package standin.appliance;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * One ASMP session: reads request frames (an int length, then an op code byte and
 * its fields) and writes answer frames (an int status, then the answer's fields when
 * the status is 0, or below 256 for SNMP). See ThreadAsmpSession for the client side.
 */
class AsmpSessionHandler implements Runnable {
    static final int LOGIN = 1, LOGOUT = 2, SNMP = 3, OPEN_WRITE = 4, WRITE = 5, CLOSE_WRITE = 6, OPEN_READ = 7, READ = 8, CLOSE_READ = 9;
    static final int NOT_LOGGED_IN = 257, BAD_REQUEST = 258, FILE_ERROR = 261;
    private static final int CHUNK = 4096;

    private ApplianceStandIn appliance;
    private Socket socket;
    private boolean loggedIn;
    private OutputStream writeFile;
    private InputStream readFile;
    private int writeSeq;
    private int readSeq;

    AsmpSessionHandler(ApplianceStandIn appliance, Socket socket) {
        this.appliance = appliance;
        this.socket = socket;
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                DataInputStream request = new DataInputStream(new ByteArrayInputStream(frame));
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int op = request.readByte();
                try {
                    answer(op, request, new DataOutputStream(buffer));
                } catch (Exception e) {
                    buffer.reset();
                    new DataOutputStream(buffer).writeInt(op >= OPEN_WRITE ? FILE_ERROR : BAD_REQUEST);
                }
                out.writeInt(buffer.size());
                buffer.writeTo(out);
                out.flush();
            }
        } catch (IOException e) {
            // the client left or the appliance stopped
        } finally {
            closeFiles();
            appliance.sessionEnded(socket);
        }
    }

    /** Answers one request; an exception answers 261 for a file request, 258 otherwise. */
    private void answer(int op, DataInputStream in, DataOutputStream out) throws IOException {
        if (op == LOGIN) {
            int status = appliance.mib.login(in.readUTF(), in.readUTF());
            loggedIn = (status == 0);
            out.writeInt(status);
            return;
        }
        if (!loggedIn) {
            out.writeInt(NOT_LOGGED_IN);
            return;
        }
        switch (op) {
        case LOGOUT:
            loggedIn = false;
            out.writeInt(0);
            break;
        case SNMP:
            int pduType = in.readInt();
            Vector vbs = new Vector();
            for (int n = in.readInt(); n > 0; n--) {
                String oid = in.readUTF();
                int syntax = in.readInt();
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                vbs.add(new VariableBinding(new OID(oid.startsWith(".") ? oid.substring(1) : oid), ApplianceMib.toVariable(syntax, value)));
            }
            int[] result = appliance.mib.request(pduType, vbs);
            out.writeInt(result[0]);
            out.writeInt(result[1]);
            out.writeInt(vbs.size());
            for (int i = 0; i < vbs.size(); i++) {
                VariableBinding vb = (VariableBinding) vbs.get(i);
                byte[] value = ApplianceMib.toBytes(vb.getVariable());
                out.writeUTF(vb.getOid().toDottedString());
                out.writeInt(vb.getSyntax());
                out.writeInt(value.length);
                out.write(value);
            }
            break;
        case OPEN_WRITE:
            closeFiles();
            writeFile = new FileOutputStream(file(in.readUTF()));
            writeSeq = 0;
            out.writeInt(0);
            break;
        case WRITE:
            if (writeFile == null || in.readInt() != ++writeSeq) {
                throw new IOException("no file open for writing, or chunk out of sequence");
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            writeFile.write(data);
            out.writeInt(0);
            break;
        case OPEN_READ:
            closeFiles();
            File f = file(in.readUTF());
            readFile = new FileInputStream(f);
            readSeq = 0;
            out.writeInt(0);
            out.writeLong(f.length());
            break;
        case READ:
            if (readFile == null || in.readInt() != ++readSeq) {
                throw new IOException("no file open for reading, or chunk out of sequence");
            }
            byte[] chunk = new byte[CHUNK];
            int n = Math.max(readFile.read(chunk), 0);
            out.writeInt(0);
            out.writeInt(n);
            out.write(chunk, 0, n);
            break;
        case CLOSE_WRITE:
        case CLOSE_READ:
            if ((op == CLOSE_WRITE ? writeFile : readFile) == null) {
                throw new IOException("no file open");
            }
            closeFiles();
            out.writeInt(0);
            break;
        default:
            throw new IOException("unknown op " + op);
        }
    }

    /** @return the file of that plain name in the appliance's folder */
    private File file(String name) throws IOException {
        if (name.length() == 0 || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals(".") || name.equals("..")) {
            throw new IOException("bad file name " + name);
        }
        return new File(appliance.folder, name);
    }

    private void closeFiles() {
        try {
            if (writeFile != null) {
                writeFile.close();
            }
            if (readFile != null) {
                readFile.close();
            }
        } catch (IOException e) {
            System.err.println("appliance: closing a file failed: " + e);
        }
        writeFile = null;
        readFile = null;
    }
}
