/*
 * Offers a single static method and cannot be instantiated.
 */
package app.core;

/** Byte packing of the table builders. */
public final class LittleEndian {
    private LittleEndian() {
    }

    /** Stores value in out[offset..offset + 7], least significant byte first. */
    public static void writeLong(long value, int offset, byte[] out) {
        for (int i = 0; i < 8; i++) {
            // For example, 0x0102 at offset 4 sets out[4] = 0x02, out[5] = 0x01 and out[6..11] to
            // zero; the array needs eight bytes from offset.
            out[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
