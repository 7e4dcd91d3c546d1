/*
 * Hands a folder or file to another app through a view intent that grants read access to its URI.
 * Each failed attempt falls back to a broader one and ends in a toast when nothing can show it.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import ccc71.sb.R;

/** Shows a folder or a file of the backup storage in another app (a file explorer). */
public final class FileOpener {
    private FileOpener() {
    }

    /** Opens the folder in a file explorer; tells the user when none is installed. */
    public static void openFolder(Activity activity, StorageFile folder) {
        if (folder == null) {
            Toast.makeText(activity, R.string.text_folder_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = folder.getUri();
        // The document directory type is tried first, then the generic "resource/folder" type,
        // before the user is told nothing is available.
        if (uri != null && open(activity, uri, DocumentsContract.Document.MIME_TYPE_DIR)) {
            return;
        }
        if (uri != null && open(activity, uri, "resource/folder")) {
            return;
        }
        Toast.makeText(activity, R.string.text_not_available, Toast.LENGTH_SHORT).show();
    }

    /** Opens the file in the app that handles its type, else its folder in a file explorer. */
    public static void importFile(Activity activity, StorageFile file) {
        if (file == null || !file.exists()) {
            Toast.makeText(activity, R.string.text_folder_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = file.getUri();
        if (uri != null && open(activity, uri, file.getMimeType())) {
            return;
        }
        // When no app takes the file's own type, its parent folder is opened instead; a null
        // parent ends in openFolder's not-found toast.
        openFolder(activity, file.getParent());
    }

    private static boolean open(Activity activity, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Read permission is granted so the receiving app can open a content URI it has no access
        // to of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.d("3c.files", "No application to show " + uri + " as " + mimeType);
            return false;
        }
    }
}
