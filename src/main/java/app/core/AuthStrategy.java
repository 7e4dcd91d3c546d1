/*
 * The status code and header name are fixed at construction and never change. Subclasses choose
 * the preferred schemes for each request config.
 */
package app.core;

import java.util.Collection;

/** Authentication strategy of one challenge: the status code that asks for it and the header that carries it. */
public abstract class AuthStrategy {
    public final int statusCode;
    public final String headerName;

    public AuthStrategy(int statusCode, String headerName) {
        this.statusCode = statusCode;
        this.headerName = headerName;
    }

    /** The preferred authentication schemes of this challenge. */
    public abstract Collection getPreferredAuthSchemes(RequestConfig config);
}
