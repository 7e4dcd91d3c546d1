package app.core;

/**
 * Releases a service connection. Mode 0 drops one reference and unbinds at zero. Other modes
 * unlink the death recipient and clear the binder.
 */
public final class ConnectionReleaseTask extends BaseTask
{
    public final Object target;
    public final int mode;

    public ConnectionReleaseTask(int mode, Object holder) {
        super();
        this.mode = mode;
        this.target = holder;
    }

    @Override
    public final void run() {

        switch (mode) {

            default:
                // holder.binder must be set here because it is dereferenced unconditionally.
                HolderRef ref = (HolderRef) target;
                ConnectionHolder holder = (ConnectionHolder) ref.holder;
                holder.logger.log("unlinkToDeath");
                holder.binder.asBinder().unlinkToDeath(holder.deathRecipient, 0);
                holder.binder = null;
                holder.bound = false;
                break;

            case 0:
                ConnectionHolder holder1 = (ConnectionHolder) target;
                // The count check and the unbind run under one lock.
                synchronized (holder1.lock)
                {
                    // don't unbind while other calls still use the service
                    if (((ConnectionHolder) target).refCount.get() <= 0 ||
                            ((ConnectionHolder) target).refCount.decrementAndGet() <= 0) {
                        // Reached when the count was already at or below zero, which is left
                        // unchanged, or drops to zero, e.g. 1 to 0. A count of 2 becomes 1 and
                        // takes the else branch.
                        ConnectionHolder connectionHolder = (ConnectionHolder) target;
                        // disconnect() below runs whether or not a binder was still set.
                        if (connectionHolder.binder != null) {
                            ConnectionHolder connectionHolder2 = (ConnectionHolder) target;
                            connectionHolder2.logger.log("Unbind from service.");
                            ConnectionHolder connectionHolder3 = (ConnectionHolder) target;
                            connectionHolder3.context.unbindService(connectionHolder3.connection);
                            ConnectionHolder connectionHolder4 = (ConnectionHolder) target;
                            connectionHolder4.bound = false;
                            connectionHolder4.binder = null;
                            connectionHolder4.connection = null;
                        }
                        ((ConnectionHolder) target).disconnect();
                    } else {
                        ConnectionHolder connectionHolder5 = (ConnectionHolder) target;
                        connectionHolder5.logger.log("Leaving the connection open for other ongoing calls.");
                    }
                    break;
                }
        }
    }

}
