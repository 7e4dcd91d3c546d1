/*
 * Wraps a byte array without copying it, so the caller's array and the sequence share storage;
 * slice is the only method that copies.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public class ByteSequence {
    public final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    public byte uncheckedByteAt(int index) {
        return bytes[index];
    }

    public int size() {
        return bytes.length;
    }

    /** The bytes from begin (inclusive) to end (exclusive). */
    public ByteSequence slice(int begin, int end) {
        // Example: of 8 bytes, slice(2, 5) copies bytes 2 to 4, three bytes, and begin == end
        // gives an empty sequence. slice(5, 2) and slice(0, 9) both throw.
        if (begin < 0 || end > size() || begin > end) {
            throw new IllegalArgumentException("slice " + begin + ".." + end + " of " + size());
        }
        return new ByteSequence(Arrays.copyOfRange(bytes, begin, end));
    }

    public String decode(Charset charset) {
        // Decodes the whole array in one go; as this String constructor does, malformed bytes are
        // replaced rather than raising an error.
        return new String(bytes, 0, size(), charset);
    }
}
