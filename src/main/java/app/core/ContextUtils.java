package app.core;

import android.content.Context;

/**
 * The backup engines' names for BackupFiles' helpers.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Keeps the current backup at path as "&lt;type&gt;_&lt;date&gt;.&lt;ext&gt;" (BackupFiles.keepUnderDatedName). */
    public static boolean keepUnderDatedName(Context context, String path, String date) {
        return BackupFiles.keepUnderDatedName(context, path, date);
    }

    /** Writes zip.archive holding each of zip.files under its name. */
    public static boolean zipFiles(Context context, ImportConfirmListener zip, Object task) {
        BackupBuilder builder = new BackupBuilder((StorageFile) zip.archive);
        for (Object file : zip.files) {
            builder.add((StorageFile) file);
        }
        return BackupFiles.createArchive(context, builder, task);
    }

    public static boolean addFiles(Context context, ImportConfirmListener zip, Object task) {
        return zipFiles(context, zip, task);
    }
}
