/*
 * Pairs a request context with a private flag, both set at construction and never changed.
 */
package app.core;

/** Data bound to a request context; isPrivate marks secret data. */
public abstract class BaseRequest {
    public final RequestContext context;
    public final boolean isPrivate;

    protected BaseRequest(RequestContext context, boolean isPrivate) {
        this.context = context;
        this.isPrivate = isPrivate;
    }
}
