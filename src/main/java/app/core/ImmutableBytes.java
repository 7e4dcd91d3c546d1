/*
 * Wraps a byte array without copying it, so the caller must leave the array unchanged. Equality
 * and hashing go through size() and unsafeByteAt, so a subclass showing only part of an array
 * compares by those bytes alone.
 */
package app.core;

/** Bytes that are never changed once wrapped. */
public class ImmutableBytes {
    /**
     * One shared zero-length instance for empty values.
     */
    public static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);

    protected final byte[] bytes;

    public ImmutableBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Checks that start..end lies within 0..size and returns its length, e.g. (0, 4, 10) gives 4.
     */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // ORing the four values sets the sign bit if any of them is negative. One test covers all
        // the failures, e.g. (2, 1, 10) gives length -1. The checks below only choose the message.
        if ((start | end | length | (size - end)) < 0) {
            if (start < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
            }
            // Example: (5, 3, 10) reaches here with start 5 and end 3.
            if (end < start) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
            }
            // Reached when end is past size, e.g. (0, 11, 10) gives size - end = -1. An end equal
            // to size passes.
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    /** As byteAt, without the bounds check of a subclass that shows fewer bytes. */
    public byte unsafeByteAt(int index) {
        return bytes[index];
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableBytes)) {
            return false;
        }
        ImmutableBytes other = (ImmutableBytes) obj;
        int size = size();
        // Sizes are compared first, so the loop below never reads past either instance.
        if (other.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (unsafeByteAt(i) != other.unsafeByteAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from the size, so arrays of zeros with different lengths hash
        // differently.
        int h = size();
        for (int i = 0; i < size(); i++) {
            h = h * 31 + unsafeByteAt(i);
        }
        // 0 is turned into 1, e.g. the empty array gives 0 and then 1.
        return h == 0 ? 1 : h;
    }
}
