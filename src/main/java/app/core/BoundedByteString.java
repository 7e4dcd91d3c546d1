/*
 * Wraps a byte array with a logical length that may be shorter than the array, so reads are
 * limited to that length. byteAt checks the index against the length, and unsafeByteAt reads the
 * array with no check.
 */
package app.core;

public final class BoundedByteString extends ImmutableBytes {
    public final int length;

    public BoundedByteString(int length, byte[] bytes) {
        super(bytes);
        ImmutableBytes.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        int length = this.length;
        boolean inRange = true;
        // Negative when the index is below zero or at/after the length
        if (((length - (index + 1)) | index) < 0) {
            inRange = false;
        }
        // Example: with length 4 and index 4, 4 - 5 gives -1, so the index is out of range. With
        // index -1, the sign bit of the OR makes the result negative.
        if (inRange) {
            return this.bytes[index];
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(StringUtils.prependString(index, "Index < 0: "));
        }
        // This line is reached only when index >= length, because negative indexes threw above.
        throw new ArrayIndexOutOfBoundsException(PathUtils.joinInts(index, length, "Index > length: ", ", "));
    }

    @Override
    public byte unsafeByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.length;
    }
}
