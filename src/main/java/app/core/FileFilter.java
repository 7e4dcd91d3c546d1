/*
 * Callback handed each folder entry while a listing reads it.
 */
package app.core;

/**
 * Receives the entries of a folder one by one while StorageFile.listFiles reads it.
 */
public interface FileFilter {
    void onFile(StorageFile file);
}
