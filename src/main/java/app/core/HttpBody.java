package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body of an HTTP request: its content type, its length (-1 when unknown, sent chunked) and its
 * bytes.
 */
public abstract class HttpBody {
    /** A body with no content, for requests such as DELETE. */
    public static final EmptyBody EMPTY = new EmptyBody();

    public abstract ContentType contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
