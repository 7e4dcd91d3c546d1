/*
 * Static helpers. Path and file lookups go through StorageFile.childPath and FileFactory.getFile.
 * Toasts are moved onto the main thread, and the foreground start goes through ServiceCompat.
 * createPrivateKeyInfo always throws, and FEATURE is a fixed Play services Feature descriptor.
 */
package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ServiceCompat;

import com.google.android.gms.common.Feature;

import java.io.IOException;

/**
 * Small helpers shared by the UI and the backup code: files by folder and name, short messages,
 * the foreground notification.
 */
public abstract class DocumentFileFactory {
    /** The Play services feature that the app set id call needs. */
    public static final Feature FEATURE = new Feature("app_set_id", 1L);

    /** Joins a folder and a name with exactly one '/'. */
    public static String joinPath(String folder, String name) {
        return StorageFile.childPath(folder, name);
    }

    public static StorageFile getFile(String folder, String name) {
        return FileFactory.getFile(joinPath(folder, name));
    }

    /**
     * getChild, joinFile and newFile all do the same lookup as getFile.
     */
    public static StorageFile getChild(String folder, String name) {
        return getFile(folder, name);
    }

    public static StorageFile joinFile(String folder, String name) {
        return getFile(folder, name);
    }

    public static StorageFile newFile(String folder, String name) {
        return getFile(folder, name);
    }

    /** Shows a short toast; callable from any thread. */
    public static void showToast(Context context, int resId) {
        // A null context is ignored without any message.
        if (context == null) {
            return;
        }
        // A Toast is shown from the main looper, so a call from any other thread is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * PKCS#8 form of a SPHINCS+ private key. The app has no encoder for that algorithm, so the
     * key's getEncoded() answers null through the IOException.
     */
    public static PrivateKeyInfo createPrivateKeyInfo(PrivateKeyParams params, KeyAttributes attributes) throws IOException {
        // Always throws, so every caller gets an IOException whatever the key.
        throw new IOException("No PKCS#8 encoding for SPHINCS+ keys");
    }

    /** Service.startForeground with a service type where the platform has them (API 29+). */
    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        // ServiceCompat passes the service type only on API 29 and up, and uses the plain call
        // below that.
        ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
    }
}
