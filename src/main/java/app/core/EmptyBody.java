package app.core;

import java.io.OutputStream;

/**
 * The empty request body: no content type and zero bytes.
 */
public final class EmptyBody extends HttpBody {
    @Override
    public ContentType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return 0;
    }

    @Override
    public void writeTo(OutputStream out) {
    }
}
