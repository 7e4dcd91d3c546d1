/*
 * Collects everything one archive should hold; createArchive reads these lists, the output fields
 * and the two settings. add and exclude only append, so a file added twice is written twice.
 */
package app.core;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * What BackupFiles.createArchive puts in a ZIP: each included file or folder under its own name
 * (folders with their content), minus the excluded paths below them. The ZIP goes to output, else
 * to target, else to outputDocument.
 */
public final class BackupBuilder {
    public StorageFile target;
    public OutputStream output;
    public ZipOutputDocument outputDocument;
    public ArrayList<StorageFile> includes = new ArrayList<>();
    public ArrayList<StorageFile> excludes = new ArrayList<>();
    /** Write buffer size in KiB. */
    public final int bufferKb;
    /** false stores the entries uncompressed (content already compressed). */
    public final boolean compress;

    public BackupBuilder(StorageFile target) {
        // The target constructor uses a 64 KiB write buffer with compression on.
        this(64, true);
        this.target = target;
    }

    public BackupBuilder(int bufferKb, boolean compress) {
        this.bufferKb = bufferKb;
        this.compress = compress;
    }

    public void add(StorageFile file) {
        includes.add(file);
    }

    public void exclude(StorageFile file) {
        excludes.add(file);
    }

    /**
     * Exact path equality, not a prefix match. An excluded folder leaves out its whole content
     * because the folder itself is skipped, but only where it is met as a child of an included
     * folder; the includes themselves are never checked.
     */
    public boolean isExcluded(StorageFile file) {
        String path = file.getPath();
        for (StorageFile excluded : excludes) {
            if (excluded.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
