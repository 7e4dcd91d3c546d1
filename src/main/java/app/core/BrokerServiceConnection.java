/*
 * Bridges Android's service callbacks to a ServiceBrokerClient. A connect stores a broker proxy
 * for the binder and a disconnect clears it; each then posts a message tagged with this
 * connection's id to the client's handler. Broker changes are made under the client's
 * getServiceBrokerLock, and the message is posted only after that lock is released, so its handler
 * sees the broker already updated. A null binder goes through handleMissingBinder instead and
 * posts nothing.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/** Connection of a ServiceBrokerClient to the Play services broker; connects and disconnects reach its handler. */
public final class BrokerServiceConnection implements ServiceConnection {
    public final int connectionId;
    public final ServiceBrokerClient client;

    public BrokerServiceConnection(ServiceBrokerClient client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        ServiceBrokerClient client = this.client;
        // A null binder is reported to the client, and no broker is set.
        if (binder == null) {
            client.handleMissingBinder();
            return;
        }
        // onServiceDisconnected takes the same lock, so a connect and a disconnect cannot
        // interleave their writes of the broker.
        synchronized (client.getServiceBrokerLock()) {
            ServiceBrokerClient lockedClient = this.client;
            // The binder's local interface is used when it is already a ServiceBrokerProxy;
            // otherwise the binder is wrapped in a new proxy.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            lockedClient.setServiceBroker(queryLocalInterface != null && (queryLocalInterface instanceof ServiceBrokerProxy) ? (ServiceBrokerProxy) queryLocalInterface : new ServiceBrokerProxy(binder));
        }
        ServiceBrokerClient connectedClient = this.client;
        int id = this.connectionId;
        Handler handler = connectedClient.handler;
        // Posted after the broker is set and outside the lock, with what 7 and the connection id.
        handler.sendMessage(handler.obtainMessage(7, id, -1, new ConnectedResult(connectedClient, 0, null)));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.client.getServiceBrokerLock()) {
            // The broker is cleared under the same lock before message 6 is posted with the
            // connection id.
            this.client.setServiceBroker(null);
        }
        ServiceBrokerClient disconnectedClient = this.client;
        int id = this.connectionId;
        Handler handler = disconnectedClient.handler;
        // arg2 is 1 here and -1 in the connect message, and no object is attached.
        handler.sendMessage(handler.obtainMessage(6, id, 1));
    }
}
