/*
 * Entries are found by name or listed, and each entry's content is opened through getInputStream.
 */
package app.core;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * An archive read as a list of entries, each opened as a stream.
 */
public interface Archive {
    ArchiveEntry getEntry(String name);

    ArrayList<ArchiveEntry> getEntries();

    String getPath();

    boolean isValid();

    void readEntries();

    /** The content of entry, or null when it cannot be found. */
    InputStream getInputStream(ArchiveEntry entry);
}
