package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Request body of the first byteCount bytes of an array.
 */
public final class ByteArrayBody extends HttpBody {
    public final ContentType contentType;
    public final int byteCount;
    public final byte[] content;

    public ByteArrayBody(ContentType contentType, int byteCount, byte[] content) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
    }

    @Override
    public ContentType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return byteCount;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content, 0, byteCount);
    }
}
