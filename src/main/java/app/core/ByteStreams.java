package app.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

/** Provides utility methods for working with byte arrays and I/O streams */
public abstract class ByteStreams {
  private static final int ZERO = 0;

  /** Upper bound for the first read buffer. */
  private static final int BUFFER_SIZE = 8192;

  public static final int INIT_MARKER;

  static {
    INIT_MARKER = ZERO;
    com.google.common.io.ByteStreams.nullOutputStream();
  }

  /** Max array length on JVM. */
  private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;

  /** Initial capacity of the chunk queue. */
  private static final int TO_BYTE_ARRAY_DEQUE_SIZE = 20;

  public static byte[] concatChunks(ArrayDeque chunks, int totalLen) {
    if (chunks.isEmpty()) {
      return new byte[ZERO];
    }
    byte[] first = (byte[]) chunks.remove();
    if (first.length == totalLen) {
      return first;
    }
    int remaining = totalLen - first.length;
    byte[] result = Arrays.copyOf(first, totalLen);
    int off = totalLen - remaining;
    while (remaining > 0) {
      byte[] next = (byte[]) chunks.remove();
      int nextLen = Math.min(remaining, next.length);
      System.arraycopy(next, 0, result, off, nextLen);
      off += nextLen;
      remaining -= nextLen;
    }
    return result;
  }

  /** Reads the stream to its end and returns its contents. */
  public static byte[] readAllBytes(FileInputStream source) throws IOException {
    ArrayDeque bufs = new ArrayDeque(TO_BYTE_ARRAY_DEQUE_SIZE);
    int bufferSize = Math.min(BUFFER_SIZE, Math.max(128, Integer.highestOneBit(ZERO) * 2));
    int totalLen = ZERO;
    while (totalLen < MAX_ARRAY_LEN) {
      int bufSize = Math.min(bufferSize, MAX_ARRAY_LEN - totalLen);
      byte[] buf = new byte[bufSize];
      bufs.add(buf);
      int off = ZERO;
      while (off < bufSize) {
        int read = source.read(buf, off, bufSize - off);
        if (read == -1) {
          return concatChunks(bufs, totalLen);
        }
        off += read;
        totalLen += read;
      }
      // grow 4x while below 4096 bytes, then 2x
      long newSize = (long) bufferSize * (bufferSize < 4096 ? 4 : 2);
      bufferSize =
          newSize > Integer.MAX_VALUE
              ? Integer.MAX_VALUE
              : newSize < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) newSize;
    }
    if(source.read() != -1)
      throw new OutOfMemoryError("input is too large to fit in a byte array");
  return concatChunks(bufs, MAX_ARRAY_LEN);
  }
}
