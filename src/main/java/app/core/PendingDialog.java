/*
 * Static helpers for permissions, the backup count and the dialog on screen. checkPermissions
 * collects the denied permissions. It may show a rationale dialog whose OK button requests them,
 * or else requests them at once. The answer arrives later through the activity or fragment and can
 * be passed to handlePermissionsResult. getMaxBackups combines a purchase check with the
 * backup-limit preference.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The dialog on screen, runtime permission requests and their answers, and the number of backups
 * to keep.
 */
public final class PendingDialog {
    /** The dialog currently shown by AlertBuilder or ConfirmDialog, or null. */
    public static Dialog current;

    /** Preference: how many backups of each type to keep (used with the multi_backups purchase). */
    public static final String KEY_MAX_BACKUPS = "max_backups";
    /**
     * Used when preferences are missing or the stored value is not a number.
     */
    public static final int DEFAULT_MAX_BACKUPS = 5;

    private PendingDialog() {
    }

    /** The configured number of backups to keep, at least 1. */
    public static int getBackupLimit(Context context) {
        // context is not used here; the preferences come from AppPrefs' shared instance, which may
        // be null.
        SharedPreferences prefs = AppPrefs.getPrefs();
        int limit = DEFAULT_MAX_BACKUPS;
        if (prefs != null) {
            try {
                // The value may be stored as a string or as an int; getString throws
                // ClassCastException for an int, and the next catch reads it as one. For example,
                // " 3 " gives 3 after trim, while "abc" falls back to 5.
                limit = Integer.parseInt(prefs.getString(KEY_MAX_BACKUPS, String.valueOf(DEFAULT_MAX_BACKUPS)).trim());
            } catch (ClassCastException e) {
                limit = prefs.getInt(KEY_MAX_BACKUPS, DEFAULT_MAX_BACKUPS);
            } catch (NumberFormatException e) {
                limit = DEFAULT_MAX_BACKUPS;
            }
        }
        // Zero or negative settings become 1, so the result is never below 1.
        return Math.max(1, limit);
    }

    /** The number of backups kept: the configured one with the multi_backups purchase, else 1. */
    public static int getMaxBackups(Context context) {
        if (BillingHelper.isSubscribed(context, BillingHelper.createHelper().getMultiBackups(), true)) {
            return getBackupLimit(context);
        }
        // Without the purchase, only one backup is kept, whatever the setting says.
        return 1;
    }

    /** Same as getMaxBackups. */
    public static int from(Context context) {
        return getMaxBackups(context);
    }

    /**
     * Returns true when every permission is granted. Otherwise requests the missing ones (through
     * the fragment when given, so that it gets the answer) and returns false; with a rationale
     * string, the reason is shown first when Android advises it.
     */
    public static boolean checkPermissions(final Activity activity, final Fragment fragment, String[] permissions, int rationaleId, final int requestCode) {
        final ArrayList<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // The rationale flag is set when any one of the missing permissions advises it.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // An empty permissions array counts as all granted.
        if (missing.isEmpty()) {
            return true;
        }
        final String[] request = missing.toArray(new String[0]);
        // A rationaleId of 0 means there is no rationale text, so the request is made at once.
        if (rationaleId != 0 && explain) {
            AlertBuilder builder = new AlertBuilder(activity).setCancelable(true);
            builder.setMessage(rationaleId);
            // The request is made only when OK is pressed; Cancel leaves the permissions
            // unrequested, and the method has already returned false by then.
            builder.setPositive(android.R.string.ok, (d, which) -> requestPermissions(activity, fragment, request, requestCode));
            builder.setNegative(android.R.string.cancel, null);
            builder.show(false, null);
        } else {
            requestPermissions(activity, fragment, request, requestCode);
        }
        // Also false right after a request was made; the caller learns the outcome from the
        // permission result callback.
        return false;
    }

    @SuppressWarnings("deprecation")
    private static void requestPermissions(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        // A fragment that is not added to an activity cannot request, so the activity asks instead
        // and receives the answer.
        if (fragment != null && fragment.isAdded()) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** Keeps the access to a folder picked with ACTION_OPEN_DOCUMENT_TREE across restarts. */
    public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
        // A cancelled picker or a missing intent leaves nothing to keep.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // Keeps only the read and write grant bits of the result intent, the only flags
        // takePersistableUriPermission accepts.
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Throws SecurityException when no persistable grant was offered; that failure is
            // logged and not rethrown.
            activity.getContentResolver().takePersistableUriPermission(uri, flags);
        } catch (SecurityException e) {
            Log.w("3c.ui", "Failed to keep access to " + uri, e);
        }
    }

    /** Tells the handler (if any) whether every requested permission was granted. */
    public static void handlePermissionsResult(int[] grantResults, ActivityResultHandler handler) {
        if (handler == null) {
            return;
        }
        // A null or empty result array counts as denied; otherwise every single result must be
        // granted.
        boolean granted = grantResults != null && grantResults.length != 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        handler.handleResult(null, granted);
    }
}
