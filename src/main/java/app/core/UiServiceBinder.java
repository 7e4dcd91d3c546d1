/*
 * A local binder object that also serves as its own interface; onTransact routes each incoming
 * transaction by its code.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of lib3c.services.ui_service, attached under DESCRIPTOR. Other apps of the family bind to
 * it to learn that this app is installed and running: it answers the interface and ping
 * transactions and PING_VERSION with the app's process id.
 */
public class UiServiceBinder extends Binder implements IInterface {
    public static final String DESCRIPTOR = "lib3c.services.ui_interface";
    /** Answers the process id of the app. */
    public static final int PING_VERSION = IBinder.FIRST_CALL_TRANSACTION;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == PING_VERSION) {
            // Parcel.enforceInterface throws a SecurityException when the caller's interface token
            // differs, so a mismatched client gets no pid.
            data.enforceInterface(DESCRIPTOR);
            // reply is null for one-way calls; the transaction is still reported as handled.
            if (reply != null) {
                reply.writeNoException();
                reply.writeInt(android.os.Process.myPid());
            }
            return true;
        }
        // Every other code goes to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }
}
