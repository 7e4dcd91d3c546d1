/*
 * Loads Unsafe once through reflection, then builds byte reads and writes on int access. The
 * offset is rounded down to a multiple of four, and shift picks the byte's bit position within
 * that int. The public methods fix the byte order at the call, and IS_BIG_ENDIAN tells callers
 * which pair fits the host.
 */
package app.core;

import java.lang.reflect.Field;
import java.nio.ByteOrder;

import sun.misc.Unsafe;

/**
 * Byte access through the aligned int that holds the byte, for hosts whose Unsafe has no byte
 * access at any offset. Where the byte sits in that int depends on the byte order: the BigEndian
 * methods are for big-endian hosts, the LittleEndian ones for little-endian hosts.
 */
public final class MemoryHelper {
    private static final Unsafe UNSAFE = loadUnsafe();

    /** True on a big-endian host. */
    public static final boolean IS_BIG_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private MemoryHelper() {
    }

    /**
     * Reads the static theUnsafe field by reflection; any reflective or runtime failure gives
     * null.
     */
    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Bit position of the byte at offset inside its int: from the top on big-endian hosts. */
    private static int shift(long offset, boolean bigEndian) {
        // For example, offset 5 has index 1, so the shift is 8 on little-endian hosts and (3 - 1)
        // * 8 = 16 on big-endian ones.
        int index = (int) offset & 3;
        return (bigEndian ? 3 - index : index) << 3;
    }

    private static byte getByte(Object target, long offset, boolean bigEndian) {
        // The unsigned shift brings the byte to the low eight bits, and the cast drops the rest.
        return (byte) (UNSAFE.getInt(target, offset & ~3L) >>> shift(offset, bigEndian));
    }

    private static void putByte(Object target, long offset, byte value, boolean bigEndian) {
        long intOffset = offset & ~3L;
        int shift = shift(offset, bigEndian);
        int word = UNSAFE.getInt(target, intOffset);
        // Clears the eight target bits and ORs in value & 0xFF, which stops a negative byte from
        // setting the upper bits. The other three bytes are written back as read.
        UNSAFE.putInt(target, intOffset, (word & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        putByte(target, offset, value, true);
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        putByte(target, offset, value, false);
    }

    public static boolean getBooleanBigEndian(long offset, Object target) {
        return getByte(target, offset, true) != 0;
    }

    public static boolean getBooleanLittleEndian(long offset, Object target) {
        return getByte(target, offset, false) != 0;
    }
}
