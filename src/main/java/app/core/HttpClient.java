package app.core;

/**
 * Settings shared by the HTTP calls of one client (WebDAV shares): timeouts and an optional
 * Authorization header value.
 */
public class HttpClient {
    public int connectTimeoutMs = 15000;
    public int readTimeoutMs = 30000;
    public String authorization;

    public HttpClient() {
    }

    public HttpClient(String authorization) {
        this.authorization = authorization;
    }
}
