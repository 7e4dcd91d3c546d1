/*
 * Thin static wrapper over StorageManager.openProxyFileDescriptor that fixes the mode to
 * read-only. The caller owns the returned descriptor and must close it, and a failure to open
 * surfaces as IOException.
 */
package app.core;

import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ProxyFileDescriptorCallback;
import android.os.storage.StorageManager;

import java.io.IOException;

/**
 * Opens a read-only file descriptor whose reads are answered by callback on handler's thread
 * (API 26+).
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    public static ParcelFileDescriptor openProxyFileDescriptor(StorageManager sm, ProxyFileDescriptorCallback callback, Handler handler) throws IOException {
        return sm.openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, callback, handler);
    }
}
