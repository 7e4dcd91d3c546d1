package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request body read from a stream of unknown length: it is sent chunked, to the stream's end.
 */
public final class StreamBody extends HttpBody {
    public final ContentType contentType;
    public final InputStream source;

    public StreamBody(ContentType contentType, InputStream source) {
        this.contentType = contentType;
        this.source = source;
    }

    @Override
    public ContentType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return -1;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            source.close();
        }
    }
}
