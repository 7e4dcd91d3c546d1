package app.core;

import java.io.OutputStream;

/**
 * A document that receives a ZIP written by MediaUtils.createArchive.
 */
public final class ZipDataSource {
    public final DocumentNode document;

    public ZipDataSource(DocumentNode document) {
        this.document = document;
    }

    public OutputStream openOutputStream() {
        return document.openOutputStream();
    }
}
