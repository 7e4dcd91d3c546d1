/*
 * Reads and writes little-endian wire values over a ByteBuffer. Reads check the remaining bytes
 * and throw PacketException instead of BufferUnderflowException. Writes rely on ByteBuffer's own
 * overflow checks.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/** Little-endian buffer of a wire message: 32-bit ints, strings, markers of present values. */
public final class PacketBuffer {
    public final ByteBuffer data;
    /** Buffer of the deferred (pointed-to) fields: this one unless set otherwise. */
    public PacketBuffer nested = this;

    public PacketBuffer(ByteBuffer data) {
        // order() changes the caller's ByteBuffer as well, since it sets the order on that same
        // buffer and returns it.
        this.data = data.order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readInt() throws PacketException {
        if (data.remaining() < 4) {
            throw new PacketException("Buffer underflow");
        }
        return data.getInt();
    }

    /** A string written by writeString(String). */
    public String readString() throws PacketException {
        // The count is in UTF-16 code units of two bytes each, so a count of 3 means 6 bytes. A
        // negative product, for example from a negative count, is rejected below.
        int length = readInt() * 2;
        if (length < 0 || data.remaining() < length) {
            throw new PacketException("Buffer underflow");
        }
        byte[] bytes = new byte[length];
        data.get(bytes);
        return new String(bytes, TextCharsets.UTF16);
    }

    public void writeInt(int value) {
        data.putInt(value);
    }

    /** Marks whether a value follows: 1, or 0 for null. */
    public void writePresence(Object value) {
        writeInt(value == null ? 0 : 1);
    }

    /** The character count, then the characters in UTF-16. */
    public void writeString(String value) {
        // length() counts chars, which matches readString's two bytes per counted unit.
        writeInt(value.length());
        writeString(value, TextCharsets.UTF16);
    }

    public void writeString(String value, Charset charset) {
        // Writes only the bytes, with no length prefix, so a reader must learn the size some other
        // way.
        data.put(value.getBytes(charset));
    }
}
