package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bytes read from an InputStream, checking a timeout before each read.
 */
public class StreamSource implements Closeable {
    public final InputStream input;
    public final SourceTimeout timeout;

    public StreamSource(InputStream input, SourceTimeout timeout) {
        this.input = input;
        this.timeout = timeout;
    }

    /** @return the number of bytes read, -1 at the end */
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (count == 0) {
            return 0;
        }
        timeout.throwIfReached();
        return input.read(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
