/*
 * Serves a proxy file descriptor from a RandomAccessContent. Reads go straight to the handle, and
 * read failures come back as EIO. Release closes the handle and stops the HandlerThread the
 * callbacks run on.
 */
package app.core;

import android.os.HandlerThread;
import android.os.ProxyFileDescriptorCallback;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.IOException;

/**
 * Serves a read-only seekable file descriptor (StorageManager.openProxyFileDescriptor) from a
 * random access handle. The handle is closed and the serving thread ends on release.
 */
public final class ProxyFileCallback extends ProxyFileDescriptorCallback {
    public final RandomAccessContent file;
    /**
     * Reported as the file size; fixed when constructed.
     */
    public final long size;
    public final HandlerThread thread;

    public ProxyFileCallback(RandomAccessContent file, long size, HandlerThread thread) {
        this.file = file;
        this.size = size;
        this.thread = thread;
    }

    @Override
    public long onGetSize() {
        return size;
    }

    @Override
    public int onRead(long offset, int size, byte[] data) throws ErrnoException {
        try {
            // Returns whatever count file.read gives for that offset.
            return file.read(offset, size, data);
        } catch (IOException e) {
            // Any IOException becomes EIO, so the reader of the descriptor sees an I/O error.
            throw new ErrnoException("onRead", OsConstants.EIO);
        }
    }

    @Override
    public void onRelease() {
        // A close failure is ignored so that the thread is still stopped.
        try {
            file.close();
        } catch (IOException ignored) {
        }
        // quitSafely handles messages already due, then ends the looper.
        thread.quitSafely();
    }
}
