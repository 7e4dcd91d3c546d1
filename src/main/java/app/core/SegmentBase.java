/*
 * Node of a backward-linked list of segments of segmentSize slots; subclasses define the size and
 * slot handling, and cleanUp counts cleaned slots.
 */
package app.core;

/** Node of a list of fixed-size segments: its id, the previous segment and the count of cleaned slots. */
public abstract class SegmentBase {
    public final long segmentId;
    public SegmentBase prev;
    public int cleaned;

    public SegmentBase(long id, SegmentBase prev, int pointers) {
        this.segmentId = id;
        this.prev = prev;
    }

    public abstract int segmentSize();

    public abstract void processSlot(int index, SlotProcessor processor);

    /** Counts one cleaned slot; once all are, the segment drops its link back. */
    public synchronized void cleanUp() {
        // Only the call that brings the count exactly to segmentSize clears prev: with a size of
        // 16 the sixteenth call does, and later calls only raise the count.
        if (++cleaned == segmentSize()) {
            prev = null;
        }
    }
}
