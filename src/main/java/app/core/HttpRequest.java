package app.core;

/**
 * An HTTP request as built by a RequestBuilder.
 */
public final class HttpRequest {
    public final String url;
    public final String method;
    public final HeaderList headers;
    public final HttpBody body;

    public HttpRequest(RequestBuilder builder) {
        if (builder.url == null) {
            throw new IllegalStateException("url == null");
        }
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
    }
}
