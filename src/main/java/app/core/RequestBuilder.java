package app.core;

/**
 * Builds an HttpRequest: URL, method, headers and body.
 */
public final class RequestBuilder {
    public String url;
    public String method = "GET";
    public HttpBody body;
    public HeaderListBuilder headers = new HeaderListBuilder(20);

    public RequestBuilder url(String url) {
        // Only http and https are served (ws and wss are sent over them).
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        this.url = url;
        return this;
    }

    /**
     * GET and HEAD carry no body; the other methods are sent with the given one (null for none).
     */
    public RequestBuilder method(String method, HttpBody body) {
        if (method.isEmpty()) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body != null && (method.equals("GET") || method.equals("HEAD"))) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }

    public RequestBuilder header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }
}
