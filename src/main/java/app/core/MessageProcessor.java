/*
 * intercept runs on the outgoing request and can throw ProcessingException; notifyListeners runs
 * on the response and throws no checked exception.
 */
package app.core;

/** Processes a request before it is sent and a response after it arrives. */
public interface MessageProcessor {
    void intercept(RequestMessage request, RequestContext context) throws ProcessingException;

    void notifyListeners(ResponseMessage response, RequestContext context);
}
