/*
 * One class serves three roles chosen by kind: a filename filter for backup listings, a pipe
 * writer that streams a StorageFile for the file provider, and a Callable that yields the Drive
 * files collection. A kind a role does not know falls to that role's default, which accepts every
 * name or returns null. Static helpers throw common exceptions with a message and never return
 * normally.
 */
package app.core;

import android.content.ContentProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

/**
 * File requests by kind:
 * 10 and 17 dated calendar backups, 11 call log, 12 contacts, 13 SMS ("&lt;type&gt;_&lt;date&gt;.txt"),
 * 14 Wi-Fi ("wifi_&lt;date&gt;.zip") as name filters for StorageFile.list;
 * 16 copies a file into a pipe for file_provider;
 * 29 the Drive files collection, run by GoogleDriveFile.apiExecutor.
 */
public final class FilesRequest implements FilenameFilter, ContentProvider.PipeDataWriter<StorageFile>, Callable<Object> {
    public final int kind;

    public FilesRequest(int kind) {
        this.kind = kind;
    }

    /**
     * A name counts only with at least one character between prefix and extension: "contact_.txt"
     * (12 = 8 + 4) is refused, while "contact_1.txt" is accepted.
     */
    private static boolean isDated(String name, String prefix, String extension) {
        return name.startsWith(prefix) && name.endsWith(extension) && name.length() > prefix.length() + extension.length();
    }

    @Override
    public boolean accept(File dir, String name) {
        switch (kind) {
            case 10:
            case 17:
                return isDated(name, "calendar_", ".txt");
            case 11:
                return isDated(name, "call_log_", ".txt");
            case 12:
                return isDated(name, "contact_", ".txt");
            case 13:
                return isDated(name, "sms_", ".txt");
            case 14:
                return isDated(name, "wifi_", ".zip");
            default:
                return true;
        }
    }

    @Override
    public void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType, Bundle opts, StorageFile file) {
        // A file that cannot be opened gives an empty stream; the output is still closed, so the
        // reader sees end of file at once.
        InputStream in = file.openInputStream();
        try (OutputStream out = new FileOutputStream(output.getFileDescriptor())) {
            if (in != null) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // the reader closed its end
            Log.w("3c.files", "Failed to send " + file.getPath() + ": " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Object call() {
        switch (kind) {
            case 29:
                // The static GoogleDriveFile.drive is read when the task runs, so it has to be set
                // before the executor reaches this.
                return GoogleDriveFile.drive.files();
            default:
                return null;
        }
    }

    /** Throws IllegalStateException(message). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Like fail(message), but keeps cause as the exception's cause.
     */
    public static void fail(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /** Throws IllegalArgumentException(message). */
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** A binder death reported while the service is still connected: nothing to fail. */
    public static void onBinderAlive() {
        Log.d("3c.files", "Binder death reported while still connected");
    }
}
