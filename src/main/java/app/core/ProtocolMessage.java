/*
 * Base of SMB2 messages. It holds the header state, signing objects and the next message of a
 * compound chain, and subclasses supply the body encoding and decoding. status drives isFailure.
 * reset clears only the received state, so one object can be reused.
 */
package app.core;

import okio.Source;

/** An SMB2 message: header fields, signing state, and the next message of a compound chain. */
public abstract class ProtocolMessage {
    public final Source source;
    /**
     * Zero means success; any other value makes isFailure true.
     */
    public int status;
    public int errorCode;
    public int headerStart;
    public boolean asyncResponse;
    public boolean retainPayload;
    public byte[] rawPayload;
    public MessageSigner signer;
    public SmbConfig config;
    public ProtocolMessage next;
    /** Whether pendingData (the session id) is to be handed to the next request. */
    public boolean hasPending;
    /**
     * Meaningful only while hasPending is true.
     */
    public long pendingData;

    public ProtocolMessage(Source source) {
        this.source = source;
    }

    public boolean isFailure() {
        return status != 0;
    }

    /** Hands on what the next request needs; nothing by default. */
    public void complete(NextRequest request) {
    }

    /** Clears what was received, before the message is used again. */
    public void reset() {
        // Clears only what a response filled in; header position, signer, config and next are left
        // as they are.
        status = 0;
        errorCode = 0;
        rawPayload = null;
        hasPending = false;
    }

    /**
     * Parses the body from data starting at offset; malformed input throws SmbParseException.
     */
    public abstract int decodeBody(int offset, byte[] data) throws SmbParseException;

    /**
     * Writes the body into data starting at offset.
     */
    public abstract int encodeBody(int offset, byte[] data);
}
