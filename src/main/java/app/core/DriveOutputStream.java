/*
 * Collects the bytes written to this OutputStream in a temporary cache file and, on close, uploads
 * that file to Google Drive as a new file. Writes and flushes go only to a 64 KiB buffered stream
 * over the temporary file, so nothing reaches Drive until close. close runs once and stores the id
 * Drive returns in fileId. It removes the temporary file whether the upload succeeds or fails.
 */
package app.core;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import lib3c.lib3c_root;

/**
 * Writes a new Drive file named name in the folder parentId (null or "root" for the top level):
 * the content goes to a temporary file, uploaded when the stream is closed.
 */
public final class DriveOutputStream extends OutputStream {
    public final Drive.Files files;
    public final String parentId;
    public final String name;
    /** Id of the uploaded file, once closed. */
    public String fileId;

    private final java.io.File buffer;
    private final OutputStream out;
    private boolean closed;

    public DriveOutputStream(Drive.Files files, String parentId, String name) throws IOException {
        this.files = files;
        this.parentId = parentId;
        this.name = name;
        Context context = lib3c_root.getAppContext();
        // Without an app context, dir stays null and createTempFile falls back to the system
        // temporary directory.
        java.io.File dir = context != null ? context.getCacheDir() : null;
        this.buffer = java.io.File.createTempFile("drive", ".upload", dir);
        this.out = new BufferedOutputStream(new FileOutputStream(buffer), 65536);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        // closed is set before the upload starts, so after a failed upload a second close just
        // returns and does not try the upload again.
        if (closed) {
            return;
        }
        closed = true;
        try {
            out.close();
            File metadata = new File().setName(name);
            // The top level needs no parents entry, so both null and the literal "root" leave
            // parents unset.
            if (parentId != null && !parentId.equals("root")) {
                metadata.setParents(Collections.singletonList(parentId));
            }
            // Only the id field is requested, because that is all fileId needs.
            File created = files.create(metadata, new FileContent(mimeType(name), buffer)).setFields("id").execute();
            fileId = created != null ? created.getId() : null;
        } finally {
            //noinspection ResultOfMethodCallIgnored
            buffer.delete();
        }
    }

    private static String mimeType(String name) {
        // The text after the last dot, lowercased, is the extension: "Report.PDF" looks up "pdf".
        // A name without a dot, or an extension the map does not know, becomes
        // application/octet-stream.
        int dot = name.lastIndexOf('.');
        String mime = dot != -1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()) : null;
        return mime != null ? mime : "application/octet-stream";
    }
}
