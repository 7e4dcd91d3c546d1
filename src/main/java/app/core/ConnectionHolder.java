/*
 * Shared state of one service binding. Callers coordinate on lock and track users in refCount,
 * while the other fields hold the context, logger, connection, interface, death recipient and
 * bound flag.
 */
package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.atomic.AtomicInteger;

/** A service binding shared by several calls: counted, and unbound when the last call ends. */
public final class ConnectionHolder {
    public final Object lock = new Object();
    public final AtomicInteger refCount = new AtomicInteger();
    public Context context;
    public TagLogger logger;
    public ServiceConnection connection;
    public IInterface binder;
    public IBinder.DeathRecipient deathRecipient;
    public boolean bound;

    /** Ends the connection's state after the service is unbound. */
    public void disconnect() {
        binder = null;
        bound = false;
    }
}
