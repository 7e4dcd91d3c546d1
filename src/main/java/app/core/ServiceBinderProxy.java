/*
 * Wraps an IBinder so it can be passed wherever an IInterface is needed.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinderProxy implements IInterface 
{
    public final IBinder binder;
    
    public ServiceBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
