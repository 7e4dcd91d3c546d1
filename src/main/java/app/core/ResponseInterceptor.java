package app.core;

/** Looks at a response after it arrives. */
public interface ResponseInterceptor {
    void intercept(ResponseMessage response, RequestContext context);
}
