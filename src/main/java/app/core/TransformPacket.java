/*
 * Reads an encrypted SMB3 packet's transform header out of the raw bytes into a header object that
 * the caller supplies. The caller's object is filled in place and kept, so it must not be shared
 * with another packet.
 */
package app.core;

/**
 * An encrypted SMB3 packet (protocol id 0xFD 'SMB'): its transform header, read from the data,
 * and the encrypted message after it.
 */
public final class TransformPacket extends SmbPacket {
    public final TransformHeader header;

    public TransformPacket(TransformHeader header, byte[] data) throws ScanException {
        super(data);
        // The check runs after super(data); any input shorter than 52 bytes throws before any
        // field is read, so every read below stays inside the array.
        if (data.length < 52) {
            throw new ScanException("Transform packet shorter than its header");
        }
        // Bytes 0 to 3 hold the protocol id; the signature fills bytes 4 to 19 and the nonce bytes
        // 20 to 35.
        System.arraycopy(data, 4, header.signature, 0, 16);
        System.arraycopy(data, 20, header.nonce, 0, 16);
        header.originalMessageSize = BinaryUtils.readInt32(36, data);
        // The flags are read at offset 42, so bytes 40 and 41 are skipped.
        header.flags = BinaryUtils.readUInt16(42, data);
        // The session id is two 32-bit halves, low half first. Masking stops the low half from
        // sign-extending: low bytes FF FF FF FF read as -1 become 4294967295 before the OR, and a
        // high half of 1 then gives 0x1FFFFFFFF.
        header.sessionId = (BinaryUtils.readInt32(44, data) & 0xffffffffL) | ((long) BinaryUtils.readInt32(48, data) << 32);
        this.header = header;
    }
}
