/*
 * Reads the two header fields of a compressed packet from raw bytes.
 */
package app.core;

/**
 * An SMB 3.1.1 compressed packet (protocol id 0xFC 'SMB'): original size and algorithm, then the
 * compressed payload.
 */
public final class CompressedPacket extends SmbPacket {
    public final int originalSize;
    public final int algorithm;

    public CompressedPacket(byte[] data) throws ScanException {
        super(data);
        // Runs after the base constructor; an array under 16 bytes, such as 12, throws
        // ScanException before offsets 4 and 8 are read.
        if (data.length < 16) {
            throw new ScanException("Compressed packet shorter than its header");
        }
        originalSize = BinaryUtils.readInt32(4, data);
        algorithm = BinaryUtils.readUInt16(8, data);
    }
}
