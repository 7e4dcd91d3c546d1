/*
 * Adapts an InputStream to an OkHttp request body. writeTo copies the stream into the sink in 8
 * KiB chunks and closes the source in all cases, even when a read or write fails.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body read from a stream of unknown length: it is sent chunked, to the stream's end.
 */
public final class StreamBody extends RequestBody {
    public final MediaType contentType;
    public final InputStream source;

    public StreamBody(MediaType contentType, InputStream source) {
        this.contentType = contentType;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // -1 tells OkHttp the length is unknown.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        OutputStream out = sink.outputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            // The first writeTo consumes and closes the source, so the body cannot be written a
            // second time.
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            source.close();
        }
    }
}
