/*
 * Serves as the handler callback for a supervisor's table of service connection records, keyed by
 * ServiceKey in message.obj. Message 0 releases a record that has no callbacks left: it unbinds
 * the record if needed and drops it from the table. Message 1 is a connection timeout. If the
 * record is still in state 3, it is logged and the record is told its service disconnected. All
 * work happens while holding the lock on supervisor.connections.
 */
package app.core;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceConnectionHandler implements Handler.Callback {
    public final ServiceSupervisor supervisor;

    public ServiceConnectionHandler(ServiceSupervisor serviceSupervisor) {
        this.supervisor = serviceSupervisor;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            // Any other what value returns false, so the Handler's own handleMessage gets the
            // message.
            if (what != 1) {
                return false;
            }
            ServiceSupervisor supervisor = this.supervisor;
            synchronized (supervisor.connections) {
                ServiceKey key = (ServiceKey) message.obj;
                ConnectionRecord connectionRecord = (ConnectionRecord) supervisor.connections.get(key);
                // A record that has left state 3, or no longer exists, means the callback arrived
                // in time, so the timeout is ignored.
                if (connectionRecord != null && connectionRecord.state == 3) {
                    String keyText = String.valueOf(key);
                    // The extra 47 is the exact length of the fixed prefix appended next.
                    StringBuilder sb = new StringBuilder(keyText.length() + 47);
                    sb.append("Timeout waiting for ServiceConnection callback ");
                    sb.append(keyText);
                    // The new Exception only attaches a stack trace to the log entry.
                    Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                    // The component name is chosen in order: the record's own, then the key's
                    // component, then a placeholder built from the key's package name with
                    // "unknown" as the class.
                    ComponentName componentName = connectionRecord.componentName;
                    if (componentName == null) {
                        componentName = key.component;
                    }
                    if (componentName == null) {
                        String packageName = key.packageName;
                        Checks.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    connectionRecord.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
        ServiceSupervisor supervisor = this.supervisor;
        synchronized (supervisor.connections) {
            ServiceKey key = (ServiceKey) message.obj;
            ConnectionRecord connectionRecord = (ConnectionRecord) supervisor.connections.get(key);
            // Records that still have callbacks stay in the table untouched.
            if (connectionRecord != null && connectionRecord.callbacks.isEmpty()) {
                if (connectionRecord.bound) {
                    ServiceKey serviceKey = connectionRecord.key;
                    ServiceSupervisor serviceSupervisor = connectionRecord.supervisor;
                    // Cancels any pending message 1 for this key, so a timeout cannot fire for a
                    // connection that was just unbound.
                    serviceSupervisor.handler.removeMessages(1, serviceKey);
                    serviceSupervisor.connectionTracker.unbindService(serviceSupervisor.context, connectionRecord);
                    connectionRecord.bound = false;
                    connectionRecord.state = 2;
                }
                // The record leaves the table even if it was never bound.
                supervisor.connections.remove(key);
            }
        }
        return true;
    }
}
