/*
 * Keeps the list it is given, without copying, as a public final field.
 */
package app.core;

import java.util.List;

/** Body of a log upload: the batched log requests, written as {"logRequest": [...]}. */
public final class LogRequestBody {
    public final List<Object> logRequests;

    public LogRequestBody(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
