/*
 * One fixed-size segment of a semaphore's wait queue, sized by SemaphoreFunctions.segmentSize. Its
 * slots hold the waiting acquirers, and processing a slot cancels it.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

/** Segment of a semaphore's queue of waiting acquirers. */
public final class PermitSegment extends SegmentBase {
    /**
     * One slot per waiter, indexed 0 to segmentSize - 1.
     */
    public final AtomicReferenceArray acquirers = new AtomicReferenceArray(SemaphoreFunctions.segmentSize);

    public PermitSegment(long id, PermitSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int segmentSize() {
        return SemaphoreFunctions.segmentSize;
    }

    @Override
    public void processSlot(int index, SlotProcessor processor) {
        // The processor is not used: the slot is set to CANCELLED, then cleanUp from SegmentBase
        // runs.
        acquirers.set(index, ChannelConstants.CANCELLED);
        cleanUp();
    }
}
