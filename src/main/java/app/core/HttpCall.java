package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * One request sent through HttpURLConnection with the client's settings. Failures to connect
 * come out as UncheckedIOException; an error status is a normal response.
 */
public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public HttpResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(client.connectTimeoutMs);
            connection.setReadTimeout(client.readTimeoutMs);
            connection.setInstanceFollowRedirects(true);
            setMethod(connection, request.method);
            if (client.authorization != null) {
                connection.setRequestProperty("Authorization", client.authorization);
            }
            HeaderList headers = request.headers;
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // Length and chunking follow from the body; the connection sets them itself.
                if (name.equalsIgnoreCase("Content-Length") || name.equalsIgnoreCase("Transfer-Encoding")) {
                    continue;
                }
                connection.addRequestProperty(name, headers.value(i));
            }
            HttpBody body = request.body;
            if (body != null) {
                ContentType type = body.contentType();
                if (type != null) {
                    connection.setRequestProperty("Content-Type", type.toString());
                }
                long length = body.contentLength();
                connection.setDoOutput(true);
                if (length < 0) {
                    connection.setChunkedStreamingMode(0);
                } else {
                    connection.setFixedLengthStreamingMode(length);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int code = connection.getResponseCode();
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(request, code, connection.getResponseMessage(), stream, connection);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new UncheckedIOException(e);
        }
    }

    /**
     * HttpURLConnection takes only the HTTP/1.1 methods; WebDAV ones (PROPFIND, MOVE...) are set
     * on its method field, or sent as POST with an override header where that is not allowed.
     */
    private static void setMethod(HttpURLConnection connection, String method) throws ProtocolException {
        try {
            connection.setRequestMethod(method);
            return;
        } catch (ProtocolException e) {
            // not a standard method
        }
        try {
            Field field = HttpURLConnection.class.getDeclaredField("method");
            field.setAccessible(true);
            field.set(connection, method);
        } catch (ReflectiveOperationException | RuntimeException e) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", method);
        }
    }
}
