/*
 * Names the domain, meaning the folder, where an imported file was found.
 */
package app.core;

/**
 * Where a file of an import comes from: the domain (folder) it was found in.
 */
public final class FileOrigin {
    public final String domain;

    public FileOrigin(String domain) {
        this.domain = domain;
    }
}
