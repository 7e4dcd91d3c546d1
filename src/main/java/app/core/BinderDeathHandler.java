/*
 * Handles the death of a remote binder for a k33 service. When service.j holds null, the queued
 * work in service.d and service.e is failed with a RemoteException naming service.c, and both
 * collections are emptied. When service.j holds a value, FilesRequest.onBinderAlive is called
 * instead.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final ads_mobile_sdk.k33 service;

    public BinderDeathHandler(ads_mobile_sdk.k33 service) {
        this.service = service;
    }

    @Override
    public final void binderDied() {
        ads_mobile_sdk.k33 service = this.service;
        service.b.a("reportBinderDeath", new Object[0]);
        if (service.j.get() == null) {
            service.b.a("%s : Binder has died.", new Object[]{service.c});
            // Each entry gets its own exception. Entries whose a is null are skipped, but the
            // clear below still removes them.
            for (ads_mobile_sdk.e13 entry : (ArrayList<ads_mobile_sdk.e13>) service.d) {
                RemoteException ex = new RemoteException(
                        StringConcat.concat(new StringBuilder(), service.c, " : Binder has died."));
                PendingTask deferred = entry.a;
                if (deferred != null) {
                    deferred.fail(ex);
                }
            }
            service.d.clear();
            // Only service.e is iterated and cleared while holding the monitor of service.f;
            // service.d is handled outside it.
            synchronized (service.f) {
                for (PendingTask deferred : (HashSet<PendingTask>) service.e) {
                    deferred.fail(new RemoteException(
                            service.c + " : Binder has died."));
                }
                service.e.clear();
            }
        } else {
            FilesRequest.onBinderAlive();
        }
    }
}
