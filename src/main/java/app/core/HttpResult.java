/*
 * An immutable value for one upload's response; every field is set once in the constructor.
 */
package app.core;

import java.net.URL;

/** Outcome of an upload: HTTP status, redirect target (or null) and the wait the server asked for. */
public final class HttpResult {
    public final int code;
    public final URL redirectUrl;
    /**
     * Kept exactly as the caller passed it, without any check or conversion.
     */
    public final long nextRequestMillis;

    public HttpResult(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
