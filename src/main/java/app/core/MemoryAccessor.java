/*
 * Subclasses supply the typed reads and writes using the Unsafe handed to the constructor.
 */
package app.core;

import sun.misc.Unsafe;

/** Reads and writes fields of objects at raw offsets. */
public abstract class MemoryAccessor {
    public final Unsafe unsafe;

    protected MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    /**
     * Readers take the offset first and the target second, while writers take the target first;
     * implementations must keep this order.
     */
    public abstract boolean getBoolean(long offset, Object target);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract void putByte(Object target, long offset, byte value);

    public abstract float getFloat(long offset, Object target);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract double getDouble(long offset, Object target);

    public abstract void putDouble(Object target, long offset, double value);
}
