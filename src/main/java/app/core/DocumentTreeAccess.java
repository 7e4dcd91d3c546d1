/*
 * Starts the system folder picker with read, write and persistable grant flags. The chosen tree
 * URI comes back to the activity's onActivityResult under REQUEST_ACCESS.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/** Storage access: lets the user grant access to a folder through the system picker. */
public final class DocumentTreeAccess {
    /** Request code of the picker; the activity's onActivityResult gets the tree URI. */
    public static final int REQUEST_ACCESS = 10001;

    private DocumentTreeAccess() {
    }

    public static void requestAccess(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_ACCESS);
        } catch (ActivityNotFoundException e) {
            // Without a picker no result ever arrives; only a warning is logged.
            Log.w("3c.files", "No document tree picker", e);
        }
    }
}
