/*
 * Lists a ZIP file's entries once and serves entry data by scanning one shared position-tracking
 * stream. The constructor opens the path and calls readEntries. readEntries records each entry
 * with the stream position reached before its header, drops a repeat of the name just before it,
 * and appends synthetic entries for parent directories the archive never lists. getInputStream
 * returns that shared stream placed at the requested entry, reopening the file when the entry lies
 * behind the current position, so only one entry's data is readable at a time. Equality, ordering
 * and hashing use the path alone.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;

public final class ZipArchive implements Archive, Comparable<ZipArchive> {
    public final String path;
    /**
     * Null after a failed open in the constructor or a failed reopen in getInputStream; isValid
     * reports this, and getInputStream then returns null.
     */
    public PositionedZipInputStream zipStream;
    public final ArrayList<ArchiveEntry> entries = new ArrayList<>();
    /**
     * Parallel to the front of entries: offset i belongs to entry i for entries read from the
     * stream, and the directories appended after them have no offset.
     */
    public final ArrayList<Long> entryOffsets = new ArrayList<>();

    public ZipArchive(String path) {
        this.path = path;
        try {
            // A null stream leaves zipStream null and entries empty, with nothing logged.
            InputStream stream = FileUtils.resolve(path).openInputStream();
            if (stream != null) {
                this.zipStream = new PositionedZipInputStream(stream);
                readEntries();
            }
        } catch (Exception e) {
            Log.e("app.files", "Failed to read ZIP file from " + path, e);
            // Any exception escaping the open or readEntries releases the stream and leaves the
            // archive invalid.
            PositionedZipInputStream stream = this.zipStream;
            if (stream != null) {
                try {
                    stream.release();
                } catch (IOException unused) {
                }
                this.zipStream = null;
            }
        }
    }

    @Override // app.core.Archive
    public ArchiveEntry getEntry(String name) {
        // Linear scan that returns the first entry whose name is exactly equal, or null.
        ArrayList<ArchiveEntry> entries = this.entries;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            if (entries.get(i).getName().equals(name)) {
                return entries.get(i);
            }
        }
        return null;
    }

    @Override // app.core.Archive
    public ArrayList<ArchiveEntry> getEntries() {
        // Returns the live list, so callers see later changes and can change the archive's
        // entries.
        return this.entries;
    }

    @Override // app.core.Archive
    public String getPath() {
        return this.path;
    }

    @Override // app.core.Archive
    public boolean isValid() {
        return this.zipStream != null;
    }

    @Override // app.core.Archive
    public void readEntries() {
        ArrayList<Long> offsets = this.entryOffsets;
        // readEntries runs only while entries is empty, so a second call after a successful read
        // does nothing.
        if (this.zipStream == null || this.entries.size() != 0) {
            return;
        }
        ArrayList<String> missingDirs = new ArrayList<>();
        ArrayList<String> directories = new ArrayList<>();
        String previousName = null;
        try {
            ArchiveEntry lastEntry = null;
            long offset = 0;
            while (true) {
                ZipEntry nextEntry = this.zipStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = ZipFileEntry.normalizeName(nextEntry.getName());
                // "." and "./" are skipped whole, so offset and previousName keep their earlier
                // values.
                if (!name.equals(".") && !name.equals("./")) {
                    // A repeated name replaces the entry read just before it
                    if (previousName != null && previousName.equals(name)) {
                        // Only adjacent repeats are caught; the same name appearing further apart
                        // stays in the list twice.
                        this.entries.remove(lastEntry);
                        offsets.remove(offsets.size() - 1);
                    }
                    if (nextEntry.isDirectory()) {
                        // The trailing slash is stripped so "a/" compares equal to the parent "a"
                        // computed below.
                        String dir = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
                        directories.add(dir);
                        // recorded as missing by an earlier entry inside it
                        missingDirs.remove(dir);
                    }
                    // Parent directories without an entry of their own are added later
                    String parent = name;
                    // Each ancestor is visited, e.g. "a/b/c.txt" yields "a/b", then
                    // "a".
                    for (int slash = parent.lastIndexOf('/'); slash != -1; slash = parent.lastIndexOf('/')) {
                        parent = parent.substring(0, slash);
                        // Checking both lists adds each missing directory once, e.g. "a/x" then
                        // "a/y" add "a" only once.
                        if (!missingDirs.contains(parent) && !directories.contains(parent)) {
                            Log.d("app.files", "Found missing directory " + parent);
                            missingDirs.add(parent);
                        }
                    }
                    lastEntry = new ZipFileEntry(nextEntry);
                    this.entries.add(lastEntry);
                    // The offset stored is the position reached before this entry's header was
                    // read, that is, where the previous entry ended.
                    offsets.add(Long.valueOf(offset));
                    PositionedZipInputStream stream = this.zipStream;
                    try {
                        stream.closeEntry();
                    } catch (IOException unused) {
                    }
                    // closeEntry skips the rest of the entry's data, so position now marks the
                    // next header; a failed close is ignored and the current position used.
                    offset = stream.position;
                    previousName = name;
                }
            }
            // Synthetic directories get a trailing slash and are placed after all stream-read
            // entries, beyond the range of entryOffsets.
            for (int i = 0; i < missingDirs.size(); i++) {
                this.entries.add(new ZipFileEntry(missingDirs.get(i) + "/"));
            }
        } catch (IOException e) {
            // A parse error throws away everything read so far and leaves an empty list, but the
            // stream stays non-null and isValid stays true.
            this.entries.clear();
            offsets.clear();
            Log.e("app.files", "Failed to parse zip file", e);
        }
    }

    @Override // app.core.Archive
    public InputStream getInputStream(ArchiveEntry entry) {
        ArrayList<ArchiveEntry> entries = this.entries;
        ArrayList<Long> offsets = this.entryOffsets;
        String path = this.path;
        // released after a failed read or reopen: nothing left to read
        if (this.zipStream == null) {
            return null;
        }
        try {
            if (entry != null) {
                // Only the entries read from the stream have an offset (the added directories
                // come after them); an entry sought by offset is searched from there, any other
                // from the current position.
                int size = offsets.size();
                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        if (entries.get(i).equals(entry)) {
                            PositionedZipInputStream stream = this.zipStream;
                            try {
                                stream.closeEntry();
                            } catch (IOException unused) {
                            }
                            // The entry lies behind the current position: reopen and skip to it
                            if (stream.position > offsets.get(i).longValue()) {
                                // The old stream is released and nulled before reopening, so a
                                // failed reopen leaves the archive invalid for later calls.
                                this.zipStream.release();
                                this.zipStream = null;
                                InputStream in = FileUtils.resolve(path).openInputStream();
                                if (in == null) {
                                    throw new IOException("Cannot reopen " + path);
                                }
                                this.zipStream = new PositionedZipInputStream(in);
                                // The fresh stream skips ahead by the stored offset, e.g. 1200
                                // brings it to the point where that entry's header was read during
                                // readEntries.
                                this.zipStream.skip(offsets.get(i).longValue());
                            }
                            break;
                        }
                    }
                }
                ZipEntry nextEntry;
                // Scans forward for an entry with the same normalized name and size, and returns
                // the shared stream placed at that entry's data.
                while ((nextEntry = this.zipStream.getNextEntry()) != null) {
                    if (ZipFileEntry.normalizeName(nextEntry.getName()).equals(entry.getName()) && nextEntry.getSize() == entry.getSize()) {
                        return this.zipStream;
                    }
                }
            } else {
                Log.w("app.files", "No input stream for NULL zip entry " + path);
            }
        } catch (IOException e) {
            Log.e("app.files", "Failed to get input stream for zip entry " + entry.getName(), e);
        }
        // Reached when the scan hits the end, when entry is null, or after an IOException.
        Log.w("app.files", "Could not find entry " + path);
        return null;
    }

    @Override // java.lang.Comparable
    public int compareTo(ZipArchive other) {
        if (other == null) {
            // A null archive sorts before any archive.
            return 1;
        }
        return this.path.compareTo(other.path);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Matches compareTo and hashCode, which also depend on the path only.
        return (obj instanceof ZipArchive) && this.path.compareTo(((ZipArchive) obj).path) == 0;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Releases the stream when the archive is finalized; an error during release is ignored.
        PositionedZipInputStream stream = this.zipStream;
        if (stream != null) {
            try {
                stream.release();
            } catch (IOException unused) {
            }
            this.zipStream = null;
        }
        super.finalize();
    }
}
