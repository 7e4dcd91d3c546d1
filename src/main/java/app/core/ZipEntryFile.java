/*
 * Maps a path inside a ZIP onto the StorageFile operations. getArchive opens the archive lazily
 * and shares it with every child that listFiles makes, so a listing reads one archive. Lookups go
 * through getEntry, which tries the name as a file and then as a folder. Size, time and type are
 * cached in inherited fields, with -1 meaning not yet read. All write operations fail.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * An entry inside a ZIP file, named "zip://<zip path>:<entry path>"; an empty entry path is the
 * ZIP's root folder. Read-only.
 */
public final class ZipEntryFile extends StorageFile {
    public final String zipPath;
    /** Entry path without a trailing '/'. */
    public final String entryPath;
    public ZipArchive archive;

    public ZipEntryFile(String zipPath, String entryPath) {
        this.zipPath = zipPath;
        // Normalizes separators, then strips trailing slashes: "a/b/" becomes "a/b", so file and
        // folder paths compare alike.
        String e = ZipFileEntry.normalizeName(entryPath == null ? "" : entryPath);
        while (e.endsWith("/")) {
            e = e.substring(0, e.length() - 1);
        }
        this.entryPath = e;
    }

    /** Parses "zip://<zip>:<entry>" (or "zip://<zip>" for the root). */
    public static ZipEntryFile fromPath(String path) {
        String rest = path.substring("zip://".length());
        int colon = rest.lastIndexOf(':');
        // a ':' followed by "//" belongs to a scheme of the ZIP's own path
        if (colon <= 0 || rest.startsWith("//", colon + 1)) {
            return new ZipEntryFile(rest, "");
        }
        return new ZipEntryFile(rest.substring(0, colon), rest.substring(colon + 1));
    }

    public ZipArchive getArchive() {
        if (archive == null) {
            archive = new ZipArchive(zipPath);
        }
        return archive;
    }

    /** The entry itself, with or without its folder '/'. */
    public ArchiveEntry getEntry() {
        if (entryPath.isEmpty()) {
            return null;
        }
        ZipArchive zip = getArchive();
        ArchiveEntry entry = zip.getEntry(entryPath);
        // Folder entries end in '/' (see ZipFileEntry.isDirectory), which entryPath lacks, so a
        // second lookup with '/' is needed.
        return entry != null ? entry : zip.getEntry(entryPath + "/");
    }

    @Override
    public String getPath() {
        return "zip://" + zipPath + ":" + entryPath;
    }

    @Override
    public String getName() {
        String p = entryPath.isEmpty() ? zipPath : entryPath;
        // "d/f.txt" gives "f.txt"; the root uses the last segment of the ZIP path.
        return p.substring(p.lastIndexOf('/') + 1);
    }

    @Override
    public boolean isValid() {
        return getArchive().isValid();
    }

    @Override
    public boolean exists() {
        return entryPath.isEmpty() ? isValid() : getEntry() != null;
    }

    @Override
    public StorageFile getParent() {
        if (entryPath.isEmpty()) {
            return null;
        }
        int slash = entryPath.lastIndexOf('/');
        // "a/b" gives "a", "a" gives the root "", and the root itself has no parent.
        return new ZipEntryFile(zipPath, slash == -1 ? "" : entryPath.substring(0, slash));
    }

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter) {
        ZipArchive zip = getArchive();
        // An unreadable archive answers null, unlike an empty folder, which gives an empty array.
        if (!zip.isValid()) {
            return null;
        }
        String prefix = entryPath.isEmpty() ? "" : entryPath + "/";
        ArrayList<StorageFile> files = new ArrayList<>();
        for (ArchiveEntry entry : zip.getEntries()) {
            String name = entry.getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                String rest = name.substring(prefix.length());
                int slash = rest.indexOf('/');
                // direct children only: "x" or "x/"
                if (slash == -1 || slash == rest.length() - 1) {
                    ZipEntryFile item = new ZipEntryFile(zipPath, prefix + rest);
                    item.archive = zip;
                    item.type = entry.isDirectory() ? 2 : 3;
                    item.size = entry.isDirectory() ? 0 : entry.getSize();
                    item.lastModified = entry.getTime();
                    // With a filter, each item goes to onFile and is not collected, so the
                    // returned array is empty.
                    if (fileFilter != null) {
                        fileFilter.onFile(item);
                    } else {
                        files.add(item);
                    }
                }
            }
        }
        return files.toArray(new StorageFile[0]);
    }

    /** The entry's content; the stream belongs to this file's archive and is shared with it. */
    @Override
    public InputStream openInputStream() {
        ArchiveEntry entry = getEntry();
        return entry == null || entry.isDirectory() ? null : getArchive().getInputStream(entry);
    }

    @Override
    public OutputStream openOutputStream() {
        return null;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean mkdirs(boolean force) {
        return false;
    }

    @Override
    public boolean renameTo(StorageFile target) {
        return false;
    }

    @Override
    public long length() {
        // A missing entry or a folder caches 0, so the lookup is done only once.
        if (size == -1) {
            ArchiveEntry entry = getEntry();
            size = entry == null || entry.isDirectory() ? 0 : entry.getSize();
        }
        return size;
    }

    @Override
    public long lastModified() {
        if (lastModified == -1) {
            ArchiveEntry entry = getEntry();
            // A missing entry caches 0, not -1, so it is not looked up again.
            lastModified = entry == null ? 0 : entry.getTime();
        }
        return lastModified;
    }

    @Override
    public void fetchType() {
        if (entryPath.isEmpty()) {
            // The root is a folder (2) when the archive is valid and 0 otherwise; entries give 2
            // for folders and 3 for files.
            type = isValid() ? 2 : 0;
            return;
        }
        ArchiveEntry entry = getEntry();
        type = entry == null ? 0 : entry.isDirectory() ? 2 : 3;
    }
}
