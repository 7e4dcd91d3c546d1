/*
 * Holds the bound broker proxy and the event handler; brokerLock is exposed for callers to guard
 * broker, and setServiceBroker itself does not take it.
 */
package app.core;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

/** Client of the Play services broker: the bound broker under its lock, and the handler of connection events. */
public class ServiceBrokerClient {
    public Handler handler;
    public ServiceBrokerProxy broker;
    private final Object brokerLock = new Object();

    public final Object getServiceBrokerLock() {
        return brokerLock;
    }

    public final void setServiceBroker(ServiceBrokerProxy broker) {
        this.broker = broker;
    }

    /** A connection without a binder: reported like a lost service (message 6), cause 16 (API unavailable). */
    public final void handleMissingBinder() {
        // The handler must be set before this call; arg1 is 0 and the cause goes in arg2.
        handler.sendMessage(handler.obtainMessage(6, 0, ConnectionResult.API_UNAVAILABLE));
    }
}
