/*
 * Receives each imported file with its origin and whether it may be taken unchanged.
 */
package app.core;

import java.io.File;

/**
 * Collects the files of an import; accepted says whether the file may be taken as it is.
 */
public interface FileCollector {
    void recordFile(FileOrigin origin, File file, boolean accepted);
}
