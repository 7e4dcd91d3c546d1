package app.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * Random (seekable) read access to a file's content, as StorageFile.openRandomAccess gives it and
 * file_provider serves it through ProxyFileCallback.
 */
public interface RandomAccessContent extends Closeable {
    /**
     * Reads up to size bytes at offset into data.
     *
     * @return the number of bytes read, 0 at the end
     */
    int read(long offset, int size, byte[] data) throws IOException;
}
