/*
 * Final buffer that only passes its capacity to BufferBase.
 */
package app.core;

public final class BoundedBuffer extends BufferBase
{
    public BoundedBuffer(int capacity) {
        super(capacity);
    }
}
