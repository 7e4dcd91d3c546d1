/*
 * Holds the connection map with the context, handler and tracker that go with it; every field but
 * connections starts null and is set from outside.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

/** Keeps the Play services connections by ServiceKey; its handler runs ServiceConnectionHandler. */
public final class ServiceSupervisor {
    /** ServiceKey to ConnectionRecord; also the lock of the records. */
    public final HashMap connections = new HashMap();
    /**
     * Set from outside; null until then.
     */
    public Context context;
    public Handler handler;
    public ConnectionTracker connectionTracker;
}
