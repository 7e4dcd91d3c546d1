/*
 * Two unrelated helpers. The readers assemble little-endian integers at an offset and do no bounds
 * check of their own, so an offset too near the end throws ArrayIndexOutOfBoundsException.
 * wrapProvider memoises a Supplier.
 */
package app.core;

import com.google.common.base.Supplier;

/**
 * Little-endian numbers in byte arrays (SMB wire format), and a caching provider wrapper.
 */
public final class BinaryUtils {
    private BinaryUtils() {
    }

    public static int readUInt16(int offset, byte[] src) {
        // Example: bytes 0x34, 0x12 give 0x1234 = 4660. Masking with 0xff keeps negative bytes
        // from sign-extending.
        return (src[offset] & 0xff) | ((src[offset + 1] & 0xff) << 8);
    }

    public static int readInt32(int offset, byte[] src) {
        // The result is signed: bytes 0xff, 0xff, 0xff, 0xff give -1, so values above 0x7fffffff
        // come back negative.
        return (src[offset] & 0xff) | ((src[offset + 1] & 0xff) << 8)
                | ((src[offset + 2] & 0xff) << 16) | ((src[offset + 3] & 0xff) << 24);
    }

    /**
     * A provider that asks the given one once, on first use, and then keeps answering that value.
     */
    public static Supplier wrapProvider(final Supplier delegate) {
        return new Supplier() {
            private final Object lock = new Object();
            private volatile boolean done;
            private Object value;

            @Override
            public Object get() {
                // Double-checked: the volatile done is written after value, so a thread that sees
                // done true also sees value without taking the lock.
                if (!done) {
                    synchronized (lock) {
                        if (!done) {
                            // A null result is cached like any other, because done, not value,
                            // marks completion. If delegate throws, done stays false and the next
                            // get tries again.
                            value = delegate.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
