// Stand-in for the maker's ASMP stack: a management session with the appliance over TCP (login, SNMP, files).
package com.valtarex.protocols.asmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.snmp4j.smi.SMIConstants;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.util.ObserverHint;
import com.valtarex.protocols.snmp.SnmpRequest;
import com.valtarex.protocols.snmp.VarBind;
import com.valtarex.protocols.snmp.VarBindList;

/**
 * An ASMP session: one TCP connection to the appliance (port from system property
 * <code>asmp.port</code>, default 4950) carrying login, SNMP requests and file
 * transfers, one request at a time.
 * <p>
 * Wire: every message is a frame, an int length and that many bytes. A request frame
 * holds an op code byte and its fields (String as UTF, int, long, byte[] as int length
 * and bytes), the answer an int status (0 = OK) and, when OK, its fields. A varbind is
 * its OID text, its syntax and its value bytes: the octets of an OCTET STRING, otherwise
 * the UTF-8 text of the value (decimal numbers, dotted OID or IpAddress, empty for NULL).
 * <p>
 * A reader thread takes the answers. When the connection drops while the caller has not
 * stopped the session, the observers get <code>ObserverHint(1, Integer(1))</code>
 * (session lost). A request that finds no working connection returns 4096.
 */
public class ThreadAsmpSession extends Observable implements Runnable {
    static final int LOGIN = 1, LOGOUT = 2, SNMP = 3, OPEN_WRITE = 4, WRITE = 5, CLOSE_WRITE = 6, OPEN_READ = 7, READ = 8, CLOSE_READ = 9;
    static final int COMMUNICATION_ERROR = 4096;
    private static final String CONTEXT = "ThreadAsmpSession";

    private InetAddress address;
    private int timeout;
    private Socket socket;
    private DataOutputStream out;
    private boolean stopped;
    private boolean closed;
    private byte[] answer;
    private final Object requestLock = new Object();
    private final Object answerLock = new Object();

    /**
     * @param requireLogin whether the caller will log in; the appliance answers 257
     *        (not logged in) to every request before login either way
     * @param timeoutMs connect timeout and the longest wait for an answer
     */
    public ThreadAsmpSession(InetAddress addr, boolean requireLogin, int timeoutMs) throws IOException {
        this.address = addr;
        this.timeout = timeoutMs;
    }

    /** As {@link #ThreadAsmpSession(InetAddress, boolean, int)}; the receive limits are not enforced. */
    public ThreadAsmpSession(InetAddress addr, boolean requireLogin, int timeoutMs, int maxMegaBytes, int maxPackets) throws IOException {
        this(addr, requireLogin, timeoutMs);
    }

    /** Connects to the appliance and starts the reader thread. */
    public void startSession() throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(address, Integer.getInteger("asmp.port", 4950).intValue()), timeout);
        socket = s;
        out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        Thread reader = new Thread(this, CONTEXT);
        reader.setDaemon(true);
        reader.start();
        Trace.logInfo(CONTEXT, "session open to " + s.getRemoteSocketAddress());
    }

    /** Closes the session; observers are not told. */
    public void stopThread() {
        stopped = true;
        close();
    }

    /** Reads answer frames until the connection ends. */
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                synchronized (answerLock) {
                    answer = frame;
                    answerLock.notifyAll();
                }
            }
        } catch (IOException e) {
            close();
            if (!stopped) {
                Trace.logError(CONTEXT, "session lost: " + e);
                setChanged();
                notifyObservers(new ObserverHint(1, new Integer(1)));
            }
        }
    }

    public void removeObserver(Observer o) {
        deleteObserver(o);
    }

    /** @return 0 logged in, 259 wrong name or password, 260 refused, 4096 communication error */
    public int login(String user, String pwd) {
        return status(new Object[] { new Integer(LOGIN), user, pwd });
    }

    public void logout() {
        status(new Object[] { new Integer(LOGOUT) });
    }

    /**
     * Sends a GET (160), GETNEXT (161) or SET (163) and puts the answer (error status,
     * 1-based error index, varbinds) into the request.
     *
     * @return 0, the SNMP error status (below 256), or an ASMP status (256 and up)
     */
    public int snmpRequest(SnmpRequest request) {
        try {
            Vector fields = new Vector();
            fields.addElement(new Integer(SNMP));
            fields.addElement(new Integer(request.getPduType()));
            fields.addElement(new Integer(request.getVarBindList().size()));
            for (Enumeration e = request.getVarBindList().varbinds(); e.hasMoreElements();) {
                VarBind vb = (VarBind) e.nextElement();
                fields.addElement(vb.getName());
                fields.addElement(new Integer(vb.getSyntax()));
                fields.addElement((vb.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) ? vb.getOctetStringValue() : vb.getStringValue().getBytes("UTF-8"));
            }
            DataInputStream in = call(fields.toArray());
            int status = in.readInt();
            if (status < 256) {
                int index = in.readInt();
                VarBindList answer = new VarBindList();
                for (int n = in.readInt(); n > 0; n--) {
                    VarBind vb = new VarBind(in.readUTF());
                    int syntax = in.readInt();
                    byte[] value = bytes(in);
                    if (syntax == SMIConstants.SYNTAX_OCTET_STRING) {
                        vb.setOctetStringValue(value);
                    } else {
                        vb.setStringValue(new String(value, "UTF-8"), syntax);
                    }
                    answer.addVarBind(vb);
                }
                request.setResponse(status, index, answer);
            }
            return status;
        } catch (Exception e) {
            return failed(e);
        }
    }

    /** Opens a file on the appliance for writing (mode and size as given). */
    public int openWrite(AsmpFileInfo info) {
        return status(new Object[] { new Integer(OPEN_WRITE), info.getName(), new Integer(info.getMode()), new Long(info.getFileSize()) });
    }

    /** Writes the next chunk of the file open for writing. */
    public int write(AsmpFileData data) {
        return status(new Object[] { new Integer(WRITE), new Integer(data.getSequence()), data.getData() });
    }

    public int closeWrite() {
        return status(new Object[] { new Integer(CLOSE_WRITE) });
    }

    /** Opens a file on the appliance for reading and fills in its size. */
    public int openRead(AsmpFileInfo info) {
        try {
            DataInputStream in = call(new Object[] { new Integer(OPEN_READ), info.getName() });
            int status = in.readInt();
            if (status == 0) {
                info.setFileSize(in.readLong());
            }
            return status;
        } catch (IOException e) {
            return failed(e);
        }
    }

    /** Reads the next chunk of the file open for reading; it is empty at the end of the file. */
    public int read(AsmpFileData data) {
        try {
            DataInputStream in = call(new Object[] { new Integer(READ), new Integer(data.getSequence()) });
            int status = in.readInt();
            if (status == 0) {
                data.setData(bytes(in));
            }
            return status;
        } catch (IOException e) {
            return failed(e);
        }
    }

    public int closeRead() {
        return status(new Object[] { new Integer(CLOSE_READ) });
    }

    /** Sends a request whose answer is a status only. */
    private int status(Object[] request) {
        try {
            return call(request).readInt();
        } catch (IOException e) {
            return failed(e);
        }
    }

    private int failed(Exception e) {
        Trace.logError(CONTEXT, "request failed: " + e);
        return COMMUNICATION_ERROR;
    }

    private static byte[] bytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    /**
     * Sends a request frame (op code, then fields) and waits for its answer. Without an
     * answer in time the connection is dropped, as the stream is no longer in step.
     */
    private DataInputStream call(Object[] request) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(frame);
        f.writeByte(((Integer) request[0]).intValue());
        for (int i = 1; i < request.length; i++) {
            if (request[i] instanceof String) {
                f.writeUTF((String) request[i]);
            } else if (request[i] instanceof Long) {
                f.writeLong(((Long) request[i]).longValue());
            } else if (request[i] instanceof byte[]) {
                f.writeInt(((byte[]) request[i]).length);
                f.write((byte[]) request[i]);
            } else {
                f.writeInt(((Integer) request[i]).intValue());
            }
        }
        synchronized (requestLock) {
            synchronized (answerLock) {
                if (out == null || closed) {
                    throw new IOException("no connection");
                }
                answer = null;
            }
            out.writeInt(frame.size());
            frame.writeTo(out);
            out.flush();
            long end = System.currentTimeMillis() + timeout;
            synchronized (answerLock) {
                try {
                    long wait;
                    while (answer == null && !closed && (wait = end - System.currentTimeMillis()) > 0) {
                        answerLock.wait(wait);
                    }
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
                if (answer == null) {
                    socket.close();
                    throw new IOException(closed ? "connection closed" : "no answer within " + timeout + " ms");
                }
                return new DataInputStream(new ByteArrayInputStream(answer));
            }
        }
    }

    private void close() {
        synchronized (answerLock) {
            closed = true;
            answerLock.notifyAll();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Trace.logError(CONTEXT, "close failed", e);
        }
    }
}
