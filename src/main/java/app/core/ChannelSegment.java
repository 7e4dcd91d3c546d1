/*
 * Keeps one segment of a channel's slots, with each slot's item and state stored side by side in
 * one atomic array: slot i uses cell 2i for the item and cell 2i+1 for the state, so slot 3 uses
 * cells 6 and 7. processSlot reads a slot's state with getState, swaps a waiter out with casState,
 * clears the item with setItem and then calls releaseSlot, which may move the owning channel
 * forward before cleanUp.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
  public final Channel owner;
  public final AtomicReferenceArray states;

  public ChannelSegment(long id, ChannelSegment prev, Channel owner, int pointers) {
    super(id, prev, pointers);
    this.owner = owner;
    // The array has twice SEGMENT_SIZE cells because every slot needs an item cell and a state
    // cell.
    this.states = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
  }

  @Override
  public final int segmentSize() {
    return ChannelConstants.SEGMENT_SIZE;
  }

  @Override
  public final void processSlot(int i, SlotProcessor processor) {
    boolean secondHalf;
    // An index of SEGMENT_SIZE or more names the same slot in second-half mode. That mode marks a
    // waiter RESUMED instead of CANCELLED and does not advance the channel.
    if (i >= ChannelConstants.SEGMENT_SIZE) {
      secondHalf = true;
    } else {
      secondHalf = false;
    }
    if (secondHalf) {
      i -= ChannelConstants.SEGMENT_SIZE;
    }
    this.states.get(i * 2);
    while (true) {
      Object state = getState(i);
      if (!(state instanceof SuspendedWaiter) && !(state instanceof SelectWaiter)) {
        if (state != ChannelConstants.RESUMED && state != ChannelConstants.CANCELLED) {
          // Another thread is changing this slot; retry
          if (state == ChannelConstants.CLOSING || state == ChannelConstants.CLOSED) {
            continue;
          }
          if (state != ChannelConstants.EMPTY && state != ChannelConstants.BUFFERED && state != ChannelConstants.INTERRUPTED) {
            InternalErrors.fail(state, "unexpected state: ");
            return;
          }
        } else {
          setItem(i, null);
          if (secondHalf) {
            this.owner.getClass();
            return;
          }
        }
      } else {
        // If another thread changed the state first, the loop rereads the state and decides again.
        if (!casState(i, state, secondHalf ? ChannelConstants.RESUMED : ChannelConstants.CANCELLED)) {
          continue;
        }
        setItem(i, null);
        releaseSlot(i, !secondHalf);
        if (secondHalf) {
          this.owner.getClass();
        }
      }
      return;
    }
  }

  /**
   * Returns true once the swap lands, and false as soon as the state cell holds something other
   * than expected.
   */
  public final boolean casState(int slot, Object expected, Object update) {
    int index = (slot * 2) + 1;
    do {
      if (this.states.compareAndSet(index, expected, update)) {
        return true;
      }
    } while (this.states.get(index) == expected);
    return false;
  }

  public final Object getState(int i) {
    return this.states.get((i * 2) + 1);
  }

  public final void releaseSlot(int index, boolean advance) {
    if (advance) {
      // Converts the local slot to a channel-wide index, so segment 2, slot 5 gives 2 *
      // SEGMENT_SIZE + 5.
      this.owner.advanceTo((this.segmentId * ChannelConstants.SEGMENT_SIZE) + index);
    }
    cleanUp();
  }

  public final void setItem(int i, Object obj) {
    this.states.set(i * 2, obj);
  }

  public final void setWaiter(int i, Object obj) {
    this.states.set((i * 2) + 1, obj);
  }
}
