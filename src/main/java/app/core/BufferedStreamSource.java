package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads big-endian ints and byte runs from a StreamSource.
 */
public final class BufferedStreamSource implements Closeable {
    public final StreamSource source;

    public BufferedStreamSource(StreamSource source) {
        this.source = source;
    }

    private void readFully(byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int n = source.read(buffer, done, buffer.length - done);
            if (n == -1) {
                throw new EOFException();
            }
            done += n;
        }
    }

    public int readInt() throws IOException {
        byte[] b = new byte[4];
        readFully(b);
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    public ByteData readByteString(long byteCount) throws IOException {
        if (byteCount < 0 || byteCount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("byteCount: " + byteCount);
        }
        byte[] b = new byte[(int) byteCount];
        readFully(b);
        return new ByteData(b);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
