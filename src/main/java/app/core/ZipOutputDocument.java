/*
 * Wraps a DocumentNode and passes openOutputStream straight through to it, so an archive writer
 * can write into the node without knowing its type.
 */
package app.core;

import java.io.OutputStream;

/**
 * A document that receives a ZIP written by BackupFiles.createArchive.
 */
public final class ZipOutputDocument {
    public final DocumentNode document;

    public ZipOutputDocument(DocumentNode document) {
        this.document = document;
    }

    public OutputStream openOutputStream() {
        return document.openOutputStream();
    }
}
