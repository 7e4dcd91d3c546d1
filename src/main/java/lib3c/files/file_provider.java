/*
 * Serves content URIs to other apps for files reached through FileFactory, on top of the androidx
 * FileProvider. resolvePath turns a URI into a local path, either by looking up a remote token
 * registered through call or by rewriting the URI path, and getType, query, openFile and
 * openAssetFile all start from that path. Opening uses a write-back copy for write modes, then a
 * seekable proxy descriptor from openSeekable on API 26 and up, then a pipe. A remote URI whose
 * token is unknown gets null, an empty cursor or FileNotFoundException instead of being passed to
 * the base provider. call changes the two static token maps together under the
 * REMOTE_TOKEN_TO_PATH lock.
 */
package lib3c.files;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import app.core.StorageFile;
import app.core.FileFactory;
import app.core.FilesRequest;
import app.core.RandomAccessContent;
import app.core.ProxyFileCallback;
import app.core.StorageHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * React to a request to info/stream file from another app via our FileProvider.
 *
 * <p>Also implements remote tokens: {@link #call} {@code register_remote}
 * mints/returns an opaque token bound to a local path, and
 * {@code content://.../remote/<token>/<name>} streams that path.
 * The token hides the path from the caller.
 */
@SuppressWarnings({"PMD.DoNotUseThreads", "PMD.CloseResource"})
public class file_provider extends FileProvider {

    // Maps a token to its local path and is read by resolvePath. It is paired with
    // REMOTE_PATH_TO_TOKEN so that each path keeps one token, and both maps are guarded by locking
    // this one.
    public static final HashMap<String, String> REMOTE_TOKEN_TO_PATH = new HashMap<>();
    public static final HashMap<String, String> REMOTE_PATH_TO_TOKEN = new HashMap<>();

    public static String resolvePath(Uri uri) {
        if (isRemoteUri(uri)) {
            synchronized (REMOTE_TOKEN_TO_PATH) {
                return REMOTE_TOKEN_TO_PATH.get(uri.getPathSegments().get(1));
            }
        }
        String path = uri.getPath();
        if (path != null) {
            // fix URI encoding
            path  = path.replace("%2A", ":").replace("%2F", "/").replace("/root_files/", "");
            if (path.startsWith("/all_files/")) {
                // Map the all_files root to /sdcard/
                path  = path.replace("/all_files/", "/sdcard/");
            }
            // A path that already contains ":/" is left as it is; every other path is made
            // absolute.
            if (!path.startsWith("/") && !path.contains(":/")) {
                path = "/" + path;
            }
        }
        return path;
    }

    /**
     * @return true if uri targets a remote wrapper token
     */
    public static boolean isRemoteUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Needs both the remote segment and a token, so a bare /remote URI does not count as
        // remote.
        return segments.size() >= 2 && "remote".equals(segments.get(0));
    }

    // register_remote is handled only for a non-null path from this app's own uid; any other
    // method or caller goes to the base provider. The lookup and both puts share one lock, so two
    // concurrent registrations of the same path cannot mint two tokens. Registering a path again
    // returns its existing token, which the reply bundle carries under the key token.
    @Override
    public final Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if ("register_remote".equals(method) && arg != null &&
                Binder.getCallingUid() == Process.myUid()) {
            String token;
            synchronized (REMOTE_TOKEN_TO_PATH) {
                token = REMOTE_PATH_TO_TOKEN.get(arg);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    REMOTE_PATH_TO_TOKEN.put(arg, token);
                    REMOTE_TOKEN_TO_PATH.put(token, arg);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            return bundle;
        }
        return super.call(method, arg, extras);
    }

    // The MIME type comes from the resolved file. Only a URI that resolves to no path and is not
    // remote falls back to the base provider.
    @Override
    public final String getType(@NonNull Uri uri) {
        StrictMode.getThreadPolicy();

        String path = resolvePath(uri);
        if (path != null) {
            return FileFactory.getFile(path).getMimeType();
        }
        if (isRemoteUri(uri)) {
            // Unknown token: return null rather than super.getType()
            return null;
        }
        super.getType(uri);
        return super.getType(uri);
    }

    /** @noinspection RedundantSuppression*/
    @SuppressWarnings("RedundantThrows")
    @Override
    @Nullable
    public final String getTypeAnonymous(@NonNull Uri uri) {
        return getType(uri);
    }

    // Returns a descriptor backed by the file's random-access content, served on a HandlerThread
    // of its own through a ProxyFileCallback that receives that thread and the file length.
    // Returns null below API 26, without a context, when the file offers no random access, or when
    // opening fails.
    @Nullable
    @RequiresApi(26)
    public final ParcelFileDescriptor openSeekable(@NonNull StorageFile file) {
        if (Build.VERSION.SDK_INT < 26 || getContext() == null) {
            return null;
        }

        RandomAccessContent p = file.openRandomAccess();
        if (p != null) {
            HandlerThread thread = new HandlerThread("file_provider " + file.getName());
            thread.start();
            try {
                StorageManager sm = getContext().getSystemService(StorageManager.class);
                return StorageHelper.openProxyFileDescriptor(sm,
                        new ProxyFileCallback(p, file.length(), thread),
                        new Handler(thread.getLooper()));
            } catch (Exception e) {
                // On failure, the thread and the random-access content opened above are released
                // here before null is returned.
                Log.e("3c.files", "file_provider.openSeekable failed for " + file.getFullPath(), e);
                thread.quitSafely();
                try {
                    p.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    public final AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return openAssetFile(uri, mode, null);
    }

    // Any mode string containing w, such as w, rw or rwt, takes the write-copy path. Read modes
    // try the seekable descriptor first and then a pipe sized with file.length(). An IOException
    // on a local path falls through to the base provider's two-argument openAssetFile, which does
    // not receive the cancellation signal.
    @Override
    @NonNull
    public final AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        String path = resolvePath(uri);
        if (path != null) {
            StrictMode.getThreadPolicy();

            try {
                StorageFile file = FileFactory.getFile(path);

                // A write mode: a copy written back into the file once closed
                if (mode.contains("w")) {
                    return new AssetFileDescriptor(FileFactory.openWriteCopy(getContext(), file, mode), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                }

                // Use seekable access when available
                if (Build.VERSION.SDK_INT >= 26) {
                    ParcelFileDescriptor fd = openSeekable(file);
                    if (fd != null) {
                        fd.getStatSize();
                        // The descriptor is exposed from offset 0 with an unknown length.
                        return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                    }
                }

                // Acquire pipe
                return FileFactory.openAssetPipe(file, signal,
                        new FilesRequest(16), file.length());
            } catch (IOException e) {
                Log.e("3c.files","file_provider.openAssetFile Failed to send through input stream", e);
                // the base provider below opens local paths itself but knows no remote token
                if (isRemoteUri(uri)) {
                    throw (FileNotFoundException) new FileNotFoundException("Cannot open remote file " + uri.getLastPathSegment()).initCause(e);
                }
            }
        } else if (isRemoteUri(uri)) {
            throw new FileNotFoundException("Unknown remote file " + uri.getLastPathSegment());
        }
        return super.openAssetFile(uri, mode);
    }

    @SuppressWarnings("PMD.AvoidCatchingNPE")
    @Override
    @NonNull
    public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return openFile(uri, mode, null);
    }

    // Follows the same order as openAssetFile: write copy, then seekable proxy, then pipe. Here
    // the descriptor is returned directly, and the pipe is not given a length.
    @Override
    @NonNull
    public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        String path = resolvePath(uri);
        if (path != null) {
            StrictMode.getThreadPolicy();

            try {
                StorageFile file = FileFactory.getFile(path);

                // A write mode: a copy written back into the file once closed
                if (mode.contains("w")) {
                    return FileFactory.openWriteCopy(getContext(), file, mode);
                }

                // Use seekable access when available
                if (Build.VERSION.SDK_INT >= 26) {
                    ParcelFileDescriptor fd = openSeekable(file);
                    if (fd != null) {
                        return fd;
                    }
                }

                // Acquire pipe
                return FileFactory.openPipe(file, signal,
                        new FilesRequest(16));
            } catch (IOException e) {
                Log.e("3c.files","file_provider.openFile Failed to send through input stream", e);
                // the base provider below opens local paths itself but knows no remote token
                if (isRemoteUri(uri)) {
                    throw (FileNotFoundException) new FileNotFoundException("Cannot open remote file " + uri.getLastPathSegment()).initCause(e);
                }
            }
        } else if (isRemoteUri(uri)) {
            throw new FileNotFoundException("Unknown remote file " + uri.getLastPathSegment());
        }
        return super.openFile(uri, mode);
    }

    // Answers with a single-row cursor for the resolved file. It keeps only the requested columns
    // it knows, in the order requested, and drops unknown names. For a projection of
    // _display_name, title, _size, i ends at 2 and the cursor holds _display_name and _size.
    @Override
    @Nullable
    public final Cursor query(@NonNull Uri pUri, @Nullable String[] uProjection, @Nullable String uSelection, @Nullable String[] uSelectionArgs, @Nullable String uSortOrder) {
        StrictMode.getThreadPolicy();

        String path = resolvePath(pUri);
        if (path != null) {
            StorageFile uDescendantFile = FileFactory.getFile(path);

            // Return smallest default if no columns provided.
            if(uProjection == null) {
                uProjection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
            }

            // Restrict response to known columns.
            String[] uCols = new String[uProjection.length];
            Object[] uValues = new Object[uProjection.length];
            int i = 0;
            for(String column : uProjection) {
                if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                    uCols[i] = OpenableColumns.DISPLAY_NAME;
                    uValues[i++] = uDescendantFile.getName();
                }
                else if (OpenableColumns.SIZE.equals(column)) {
                    uCols[i] = OpenableColumns.SIZE;
                    uValues[i++] = uDescendantFile.length();
                }
                else if (MediaStore.MediaColumns.MIME_TYPE.equals(column)) {
                    uCols[i] = MediaStore.MediaColumns.MIME_TYPE;
                    uValues[i++] = uDescendantFile.getMimeType();
                }
                else if (MediaStore.MediaColumns.DATA.equals(column)) {
                    uCols[i] = MediaStore.MediaColumns.DATA;
                    // The data column is offered but is always null, so no file path reaches the
                    // caller.
                    uValues[i++] = null;
                }
            }

            // Copy the matched columns into new arrays of the right size.
            String[] dCols = new String[i];
            Object[] dValues = new Object[i];
            System.arraycopy( uCols, 0, dCols, 0, i );
            System.arraycopy( uValues, 0, dValues, 0, i );

            // Shove back into a cursor for later use.
            MatrixCursor cursor = new MatrixCursor(dCols, 1);
            cursor.addRow(dValues);
            return cursor;
        }

        if (isRemoteUri(pUri)) {
            // Unknown token: return an empty cursor rather than super.query()
            return new MatrixCursor(uProjection != null ? uProjection :
                    new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, 0);
        }
        return (MatrixCursor)super.query(pUri, uProjection, uSelection, uSelectionArgs, uSortOrder);
    }
}
