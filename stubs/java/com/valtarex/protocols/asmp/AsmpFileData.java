// Stand-in for the maker's ASMP stack: one numbered chunk of a file transfer.
package com.valtarex.protocols.asmp;

/**
 * A chunk of a file, numbered from 1. For reading, the data is filled in by
 * {@link ThreadAsmpSession#read(AsmpFileData)} (empty at the end of the file).
 */
public class AsmpFileData {
    private int seq;
    private byte[] data = new byte[0];

    /** A chunk to read. */
    public AsmpFileData(int seq) {
        this.seq = seq;
    }

    /** A chunk to write. */
    public AsmpFileData(int seq, byte[] data) {
        this.seq = seq;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    void setData(byte[] data) {
        this.data = data;
    }

    int getSequence() {
        return seq;
    }
}
