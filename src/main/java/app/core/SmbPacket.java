/*
 * Base that keeps a packet's raw bytes for subclasses to parse.
 */
package app.core;

/**
 * A received SMB packet, kept as its raw bytes.
 */
public abstract class SmbPacket {
    public final byte[] data;

    protected SmbPacket(byte[] data) {
        this.data = data;
    }
}
