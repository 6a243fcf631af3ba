// Stand-in for the maker's ASMP stack: a remote file to open for reading or writing.
package com.valtarex.protocols.asmp;

/**
 * A file on the appliance: its name, open mode and size. For reading, the size is
 * filled in by {@link ThreadAsmpSession#openRead(AsmpFileInfo)}.
 */
public class AsmpFileInfo {
    private String name;
    private int mode;
    private long size;

    /** A file to read. */
    public AsmpFileInfo(String remoteName) {
        this.name = remoteName;
    }

    /**
     * A file to write.
     *
     * @param mode the open mode (2 = write)
     * @param size the number of bytes that will be written
     */
    public AsmpFileInfo(String remoteName, int mode, long size) {
        this.name = remoteName;
        this.mode = mode;
        this.size = size;
    }

    public long getFileSize() {
        return size;
    }

    void setFileSize(long size) {
        this.size = size;
    }

    String getName() {
        return name;
    }

    int getMode() {
        return mode;
    }
}
