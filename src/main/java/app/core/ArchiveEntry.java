/*
 * Read-only metadata of one entry; size and time use -1 for unknown.
 */
package app.core;

/**
 * An entry of an Archive. Folder names end with '/'.
 */
public interface ArchiveEntry {
    String getName();

    /** Uncompressed size, -1 when unknown. */
    long getSize();

    /** Modification time in ms, -1 when unknown. */
    long getTime();

    boolean isDirectory();
}
