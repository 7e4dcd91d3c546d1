/*
 * Pairs payload bytes with their encoding. Both are required: a null in either one fails at
 * construction with a NullPointerException that names it.
 */
package app.core;

/**
 * The encoded bytes of an event and their encoding.
 */
public final class EventPayload {
    public final PayloadEncoding encoding;
    public final byte[] bytes;

    public EventPayload(PayloadEncoding encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
