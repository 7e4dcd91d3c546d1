/*
 * Pairs a fixed tag with a value that can be set later; each subclass decides how to write both
 * into a PacketBuffer.
 */
package app.core;

/** A tagged value written as tag, length and value. */
public abstract class ValueRecord {
    public final ValueTag tag;
    public Object value;

    public ValueRecord(ValueTag tag) {
        this.tag = tag;
    }

    public ValueRecord(ValueTag tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    public abstract void write(PacketBuffer buffer);
}
