/*
 * Hook handed each outgoing request together with its exchange's shared context.
 */
package app.core;

/** Changes or checks a request before it is sent. */
public interface RequestInterceptor {
    void intercept(RequestMessage request, RequestContext context) throws ProcessingException;
}
