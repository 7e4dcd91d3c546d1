package app.core;

/**
 * Range checks on arrays and buffers.
 */
public final class Bounds {
    private Bounds() {
    }

    /**
     * Fails unless offset and count select a range inside size.
     */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }
}
