/*
 * Parses the fixed SMB2 header fields from the raw bytes at construction, rejecting data shorter
 * than 64 bytes before any read.
 */
package app.core;

/**
 * A plain SMB2 packet (protocol id 0xFE 'SMB'); the header is read from its 64-byte start.
 */
public final class Smb2Packet extends SmbPacket {
    public final SmbHeader header = new SmbHeader();

    public Smb2Packet(byte[] data) throws ScanException {
        super(data);
        if (data.length < 64) {
            throw new ScanException("SMB2 packet shorter than its header");
        }
        // The mask keeps a code with its top bit set positive in the long.
        header.status = BinaryUtils.readInt32(8, data) & 0xffffffffL;
        header.command = BinaryUtils.readUInt16(12, data);
        // The low 32 bits come from offset 24, masked so their sign does not spill, and the high
        // 32 bits from offset 28.
        header.messageId = (BinaryUtils.readInt32(24, data) & 0xffffffffL) | ((long) BinaryUtils.readInt32(28, data) << 32);
    }
}
