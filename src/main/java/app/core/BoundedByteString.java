package app.core;

/**
 * Exposes only the first length bytes of a possibly longer array. The range is checked once, at
 * construction.
 */
public final class BoundedByteString extends ImmutableBytes {
    public final int length;

    public BoundedByteString(int i, byte[] bArr) {
        super(bArr);
        ImmutableBytes.checkRange(0, i, bArr.length);
        this.length = i;
    }

    @Override
    public byte byteAt(int i) {
        int i2 = this.length;
        // For example, length 10 and index 10 give (10 - 11) | 10 = -1, so the read is refused.
        boolean z = true;
        // Negative when the index is below zero or at/after the length
        if (((i2 - (i + 1)) | i) < 0) {
            z = false;
        }
        if (z) {
            return this.bytes[i];
        }
        if (i < 0) {
            throw new ArrayIndexOutOfBoundsException(StringUtils.prependString(i, "Index < 0: "));
        }
        throw new ArrayIndexOutOfBoundsException(PathUtils.joinInts(i, i2, "Index > length: ", ", "));
    }

    @Override
    public byte unsafeByteAt(int i) {
        // Has no bounds check, so callers must keep the index below length.
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.length;
    }
}
