/*
 * Immutable value that carries the client, its status code and the optional resolution Bundle, all
 * set once in the constructor.
 */
package app.core;

import android.os.Bundle;

/** Outcome of a connection for the client's handler: a status code and an optional resolution. */
public final class ConnectedResult {
    public final ServiceBrokerClient client;
    public final int statusCode;
    public final Bundle resolution;

    public ConnectedResult(ServiceBrokerClient client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
