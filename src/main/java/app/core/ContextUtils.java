package app.core;

import android.content.Context;

/**
 * The backup engines' names for MediaUtils' helpers.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Keeps the current backup at path as "&lt;type&gt;_&lt;date&gt;.&lt;ext&gt;" (MediaUtils.archiveFile). */
    public static boolean setFileDate(Context context, String path, String date) {
        return MediaUtils.archiveFile(context, path, date);
    }

    public static boolean storeBackupDate(Context context, String path, String date) {
        return MediaUtils.archiveFile(context, path, date);
    }

    /** Writes zip.archive holding each of zip.files under its name. */
    public static boolean zipFiles(Context context, ImportConfirmListener zip, Object task) {
        BackupBuilder builder = new BackupBuilder((StorageFile) zip.archive);
        for (Object file : zip.files) {
            builder.add((StorageFile) file);
        }
        return MediaUtils.createArchive(context, builder, task);
    }

    public static boolean addFiles(Context context, ImportConfirmListener zip, Object task) {
        return zipFiles(context, zip, task);
    }
}
