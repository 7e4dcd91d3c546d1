/*
 * Holds the fields of an encrypted packet's transform header.
 */
package app.core;

/**
 * The 52-byte SMB3 transform header of an encrypted packet.
 */
public final class TransformHeader {
    /**
     * Both arrays start as 16 zero bytes; TransformPacket copies the packet's bytes into them in
     * place.
     */
    public byte[] signature = new byte[16];
    public byte[] nonce = new byte[16];
    public int originalMessageSize;
    public int flags;
    public long sessionId;
}
