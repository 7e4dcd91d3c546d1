package app.core;

/**
 * A 47-byte sequence backed by a {@code byte[]}.
 */
public final class ByteArrayWrapper extends ByteSequence {
  public ByteArrayWrapper(byte[] bytes) {
    super(bytes);
  }

  @Override
  public final byte byteAt(int i) {
    // Check that i is within 0..46 using a single comparison.
    if ((47 - (i + 1) | i) < 0) {
      if (i < 0)
        throw new ArrayIndexOutOfBoundsException(StringConcat.concat("Index < 0: ", i));
      throw new ArrayIndexOutOfBoundsException(StringConcat.concat("Index > length: ", i, ", 47"));
    }
    return this.bytes[i];
  }

  @Override
  public final byte uncheckedByteAt(int i) {
    return this.bytes[i];
  }

  @Override
  public final int size() {
    return 47;
  }
}
