/*
 * Turns a path string into the matching StorageFile by testing its scheme prefix in a fixed order,
 * and several alias methods all route to getFile. The other helpers serve a content provider.
 * openPipe streams a file to a reader through a pipe that a background thread fills, and
 * openAssetPipe wraps that pipe with a length. openWriteCopy lets a caller write through a local
 * staging copy that is copied back when the descriptor closes.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.content.ContentProvider;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lib3c.lib3c_root;

/**
 * Resolves a path to a StorageFile: "zip://<zip>:<entry>" (entry in a ZIP), "gd://<path>" (Google
 * Drive), "content:" (document tree, "content://auth/tree/ID[/document/DOC][/relative/path]"),
 * a network share ("smb://", "ftp://", "sftp://", "webdav://", ShareFile), "file://" or a plain
 * device path. The other names are the callers' names for getFile.
 */
public abstract class FileFactory extends FileCopier {

    public static StorageFile getFile(String path) {
        // The prefix checks run in order and the first match wins; a path no check matches is
        // treated as a plain device path.
        if (path.startsWith("zip://")) {
            return ZipEntryFile.fromPath(path);
        }
        if (path.startsWith("gd://")) {
            return new GoogleDriveFile(path);
        }
        if (path.startsWith("content:")) {
            Uri uri = Uri.parse(path);
            List<String> segments = uri.getPathSegments();
            // Without a leading "tree" segment the URI names a single document, which is wrapped
            // directly with the original path string.
            if (segments.size() < 2 || !"tree".equals(segments.get(0))) {
                return new SafFileHandle(new DocumentNode(null, lib3c_root.getAppContext(), uri), path);
            }
            int base = segments.size() >= 4 && "document".equals(segments.get(2)) ? 4 : 2;
            Uri documentUri = DocumentsContract.buildTreeDocumentUri(uri.getAuthority(), segments.get(1));
            if (base == 4) {
                documentUri = DocumentsContract.buildDocumentUriUsingTree(documentUri, segments.get(3));
            }
            return StorageFile.fromUri(documentUri.toString(), String.join("/", segments.subList(base, segments.size())));
        }
        if (ShareFile.isShare(path)) {
            return new ShareFile(path);
        }
        if (path.startsWith("file://")) {
            return new LocalFile(Uri.parse(path).getPath());
        }
        return new LocalFile(path);
    }

    public static StorageFile of(String path) {
        return getFile(path);
    }

    public static StorageFile fromPath(String path) {
        return getFile(path);
    }

    public static StorageFile forPath(String path) {
        return getFile(path);
    }

    public static StorageFile create(String path) {
        return getFile(path);
    }

    public static StorageFile toFile(String path) {
        return getFile(path);
    }

    /**
     * A pipe whose read end streams file, written by writer on its own thread. A cancelled signal
     * closes the write end.
     */
    public static ParcelFileDescriptor openPipe(StorageFile file, CancellationSignal signal, ContentProvider.PipeDataWriter<StorageFile> writer) throws IOException {
        // pipe[0] is the read end returned to the caller; pipe[1] stays with the writer thread.
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        ParcelFileDescriptor out = pipe[1];
        if (signal != null) {
            // Cancelling closes the write end, so the writer's further writes fail and its thread
            // can finish.
            signal.setOnCancelListener(() -> closeQuietly(out));
        }
        Thread thread = new Thread(() -> {
            writer.writeDataToPipe(out, file.getUri(), file.getMimeType(), null, file);
            // Closing the write end after the writer returns is what gives the reader end of file.
            // Both this thread and the cancel listener may close the same end, and closeQuietly
            // tolerates that.
            closeQuietly(out);
        }, "file_provider pipe");
        thread.start();
        return pipe[0];
    }

    /**
     * A descriptor to write file in mode ("w", "wt", "rw"...): a writable copy of it, copied back
     * into file (root where needed, FileCopier.copy) once the descriptor is closed.
     */
    public static ParcelFileDescriptor openWriteCopy(Context context, StorageFile file, String mode) throws IOException {
        // The original is copied into the staging file first, so modes that read or append see its
        // existing content.
        StorageFile staging = findWritableFile(context, file, file);
        copy(context, file, staging, null, new byte[65536]);
        // The close listener runs on the main looper. It copies the staging file back over the
        // original and then deletes it, so writes reach the original only after the descriptor is
        // closed.
        return ParcelFileDescriptor.open(new File(staging.getPath()), ParcelFileDescriptor.parseMode(mode), new Handler(Looper.getMainLooper()), e -> {
            copy(context, staging, file, null, new byte[65536]);
            staging.delete();
        });
    }

    public static AssetFileDescriptor openAssetPipe(StorageFile file, CancellationSignal signal, ContentProvider.PipeDataWriter<StorageFile> writer, long length) throws IOException {
        // The offset is always 0, and a length of zero or less is reported as unknown rather than
        // as an empty file.
        return new AssetFileDescriptor(openPipe(file, signal, writer), 0, length > 0 ? length : AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private static void closeQuietly(ParcelFileDescriptor fd) {
        try {
            // Close failures are ignored because this may run on an end that is already closed.
            fd.close();
        } catch (IOException ignored) {
        }
    }
}
