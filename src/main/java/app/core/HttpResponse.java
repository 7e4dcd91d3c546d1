package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Answer to an HttpCall: status, message and a body to read. close() releases the
 * connection.
 */
public final class HttpResponse implements Closeable {
    public final HttpRequest request;
    public final int code;
    public final String message;
    public final Body body;
    private final HttpURLConnection connection;

    public HttpResponse(HttpRequest request, int code, String message, InputStream stream, HttpURLConnection connection) {
        this.request = request;
        this.code = code;
        this.message = message == null ? "" : message;
        this.body = new Body(stream);
        this.connection = connection;
    }

    @Override
    public void close() {
        try {
            body.inputStream().close();
        } catch (IOException ignored) {
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The response body; source() gives the buffered source to read it from. */
    public static final class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream != null ? stream : new java.io.ByteArrayInputStream(new byte[0]);
        }

        public Body source() {
            return this;
        }

        public InputStream inputStream() {
            return stream;
        }
    }
}
