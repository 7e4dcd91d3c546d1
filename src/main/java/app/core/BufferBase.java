/*
 * The capacity is set once by the subclass constructor and cannot change afterwards.
 */
package app.core;

/** A buffer with a fixed capacity. */
public abstract class BufferBase {
    public final int capacity;

    protected BufferBase(int capacity) {
        this.capacity = capacity;
    }
}
