/*
 * isSmbHeader tests the leading bytes; read builds a packet and may fail on a scan error or an
 * unsupported dialect.
 */
package app.core;

/**
 * Recognises SMB packets by their first bytes and builds them.
 */
public interface PacketFactory {
    boolean isSmbHeader(byte[] header);

    SmbPacket read(byte[] data) throws ScanException, UnsupportedDialectException;
}
