/*
 * keepUnderDatedName moves the current backup aside before a new one is written. createArchive
 * opens one output, walks each include through the recursive addEntry with one shared 64 KiB copy
 * buffer, and stops at the first cancellation it sees. zipFiles turns an ImportConfirmListener
 * into a BackupBuilder and hands it to createArchive. Cancellation is polled through
 * CancelToken.task at each entry and after each include.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backup file helpers: keeping the current backup under a dated name, writing ZIP archives.
 */
public final class BackupFiles {
    private BackupFiles() {
    }

    /**
     * Renames the current backup "&lt;type&gt;.&lt;ext&gt;" to "&lt;type&gt;_&lt;date&gt;.&lt;ext&gt;" in the same
     * folder, replacing an older file of that name, before a new backup is written.
     *
     * @return false when there is no current backup or it could not be renamed
     */
    public static boolean keepUnderDatedName(Context context, String path, String date) {
        StorageFile current = FileFactory.getFile(path);
        if (!current.exists()) {
            return false;
        }
        // Only the part after the last '/' is split, so dots in folder names are ignored. Example:
        // with date D, "calls.zip" becomes "calls_D.zip", "calls" becomes "calls_D" and ".hidden"
        // becomes "_D.hidden".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String dated = dot == -1 ? name + "_" + date : name.substring(0, dot) + "_" + date + name.substring(dot);
        StorageFile target = FileFactory.getFile(path.substring(0, path.length() - name.length()) + dated);
        // An existing file with the dated name is deleted first so the rename can take its place.
        // The delete's result is not checked; a failed delete shows up as a failed rename.
        if (target.exists()) {
            target.delete();
        }
        boolean success = current.renameTo(target);
        if (!success) {
            Log.w("3c.files", "Failed to keep " + path + " as " + dated);
        }
        return success;
    }

    /** True when task is a cancelled CancelToken. */
    public static boolean isCancelled(Object task) {
        // Anything other than a CancelToken with a task, null included, counts as not cancelled.
        return task instanceof CancelToken && ((CancelToken) task).task != null && ((CancelToken) task).task.isCancelled();
    }

    /**
     * Writes the ZIP that builder describes.
     *
     * @param task a CancelToken that can stop it, or null
     * @return true when every entry was written
     */
    public static boolean createArchive(Context context, BackupBuilder builder, Object task) {
        // The first non-null stream wins: output, then target's stream, then outputDocument's.
        OutputStream out = builder.output;
        if (out == null && builder.target != null) {
            out = builder.target.openOutputStream();
        }
        if (out == null && builder.outputDocument != null) {
            out = builder.outputDocument.openOutputStream();
        }
        if (out == null) {
            Log.e("3c.files", "No output for ZIP " + (builder.target == null ? "" : builder.target.getPath()));
            return false;
        }
        // Example: a bufferKb of 64 gives 65536 bytes, and 0 or less is raised to 1 KiB.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(out, Math.max(1, builder.bufferKb) * 1024));
        if (!builder.compress) {
            // Level 0 still writes DEFLATED entries, only without compressing them.
            zos.setLevel(Deflater.NO_COMPRESSION);
        }
        boolean success = true;
        try {
            byte[] buffer = new byte[65536];
            for (StorageFile file : builder.includes) {
                // The &= keeps going after a failed include, so the other includes are still
                // written while the result records the failure.
                success &= addEntry(zos, file, file.getName(), builder, task, buffer);
                // After each include, a cancel stops the archive and makes the result false.
                if (isCancelled(task)) {
                    success = false;
                    break;
                }
            }
        } catch (IOException e) {
            // An IOException from any entry ends the whole archive, not just that entry.
            Log.e("3c.files", "Failed to write ZIP", e);
            success = false;
        } finally {
            try {
                // Closing writes the ZIP's central directory and also closes the wrapped stream,
                // including a caller's builder.output. A close failure makes the result false
                // because the ZIP may be incomplete.
                zos.close();
            } catch (IOException e) {
                success = false;
            }
        }
        return success;
    }

    private static boolean addEntry(ZipOutputStream zos, StorageFile file, String name, BackupBuilder builder, Object task, byte[] buffer) throws IOException {
        if (isCancelled(task)) {
            return false;
        }
        if (file.isDirectory()) {
            // The trailing '/' marks a directory entry, so an empty folder still appears in the
            // ZIP.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            StorageFile[] children = file.listFiles(null);
            // An unreadable folder yields false after its own entry has already been written.
            if (children == null) {
                return false;
            }
            boolean success = true;
            for (StorageFile child : children) {
                if (!builder.isExcluded(child)) {
                    // Names are built relative to the include. Example: include "data" holding
                    // "a/b.txt" is stored as "data/a/b.txt".
                    success &= addEntry(zos, child, name + "/" + child.getName(), builder, task, buffer);
                }
            }
            return success;
        }
        InputStream in = file.openInputStream();
        if (in == null) {
            Log.w("3c.files", "Cannot read " + file.getPath() + " for ZIP");
            return false;
        }
        try {
            ZipEntry entry = new ZipEntry(name);
            long time = file.lastModified();
            // A time of 0 or less is treated as unknown, and the entry keeps its default time.
            if (time > 0) {
                entry.setTime(time);
            }
            zos.putNextEntry(entry);
            int n;
            // The shared buffer is reused for every entry; each loop copies until the end of the
            // stream.
            while ((n = in.read(buffer)) != -1) {
                zos.write(buffer, 0, n);
            }
            zos.closeEntry();
        } finally {
            // The input is closed even when a write fails, and the IOException still reaches
            // createArchive.
            in.close();
        }
        return true;
    }

    /** Writes zip.archive holding each of zip.files under its name. */
    public static boolean zipFiles(Context context, ImportConfirmListener zip, Object task) {
        // The archive and every file must be StorageFile instances, otherwise a ClassCastException
        // is thrown. The target constructor supplies the 64 KiB buffer and compression.
        BackupBuilder builder = new BackupBuilder((StorageFile) zip.archive);
        for (Object file : zip.files) {
            builder.add((StorageFile) file);
        }
        return createArchive(context, builder, task);
    }

    public static boolean addFiles(Context context, ImportConfirmListener zip, Object task) {
        return zipFiles(context, zip, task);
    }

    /**
     * Collects a flow that has already completed: nothing is emitted.
     */
    public static Object collect(Object flow, Object collector, Object continuation) {
        return null;
    }
}
