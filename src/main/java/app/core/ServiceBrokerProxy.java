/*
 * Wraps the broker's IBinder as an IInterface; asBinder hands back the binder given to the
 * constructor.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

/** Proxy of the remote Play services broker (com.google.android.gms.common.internal.IGmsServiceBroker). */
public final class ServiceBrokerProxy implements IInterface {
    private final IBinder binder;

    public ServiceBrokerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
