/*
 * Receives the system's connect and disconnect events for one binding and fans them out to every
 * registered caller connection. Both handlers hold the supervisor's connections lock while they
 * drop any pending handler message 1 for this key, record the component name and state, and notify
 * the callbacks.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

/** One bound Play services connection shared by its callbacks; state 1 connected, 2 disconnected, 3 binding. */
public final class ConnectionRecord implements ServiceConnection {
    /** The callers' connections, each told of connects and disconnects. */
    public final HashMap callbacks = new HashMap();
    /**
     * Starts at 2, disconnected, until a connect arrives.
     */
    public int state = 2;
    public boolean bound;
    public ComponentName componentName;
    public ServiceKey key;
    public ServiceSupervisor supervisor;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, key);
            componentName = name;
            state = 1;
            // Every value in callbacks must be a ServiceConnection, and the callbacks run while
            // the lock is held.
            for (Object callback : callbacks.values()) {
                ((ServiceConnection) callback).onServiceConnected(name, binder);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, key);
            componentName = name;
            state = 2;
            for (Object callback : callbacks.values()) {
                ((ServiceConnection) callback).onServiceDisconnected(name);
            }
        }
    }
}
