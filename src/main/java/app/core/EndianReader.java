/*
 * Two shared instances, LITTLE and BIG, decode unsigned 2-byte or 4-byte integers from
 * buffer.data, starting at index buffer.c_3. Each successful read moves that index forward past
 * the bytes it used.
 */
package app.core;

import com.hierynomus.smb.a;

/**
 * Reads unsigned numbers from an SMB buffer at its read position, in one byte order: readInt
 * reads 16 bits, readLong 32 bits.
 */
public final class EndianReader {
    public static final EndianReader LITTLE = new EndianReader(true);
    public static final EndianReader BIG = new EndianReader(false);

    public final boolean littleEndian;

    private EndianReader(boolean littleEndian) {
        this.littleEndian = littleEndian;
    }

    private long read(a buffer, int size) throws BufferReadException {
        // The bounds check runs before any byte is read, so on underflow c_3 stays where it was.
        if (buffer.c_3 + size > buffer.length) {
            throw new BufferReadException("Underflow: need " + size + " bytes at " + buffer.c_3 + " of " + buffer.length);
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Little-endian reads from the last byte backwards: bytes 34 12 give 0x1234, while
            // big-endian gives 0x3412. Masking with 0xff keeps each byte unsigned.
            int b = buffer.data[buffer.c_3 + (littleEndian ? size - 1 - i : i)] & 0xff;
            value = (value << 8) | b;
        }
        buffer.c_3 += size;
        return value;
    }

    public int readInt(a buffer) throws BufferReadException {
        // A 16-bit unsigned value always fits an int and is never negative, from 0 to 65535.
        return (int) read(buffer, 2);
    }

    public long readLong(a buffer) throws BufferReadException {
        return read(buffer, 4);
    }
}
