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
                ConnectionHolder sharedHolder = (ConnectionHolder) target;
                // The count check and the unbind run under one lock.
                synchronized (sharedHolder.lock)
                {
                    // don't unbind while other calls still use the service
                    if (sharedHolder.refCount.get() <= 0 ||
                            sharedHolder.refCount.decrementAndGet() <= 0) {
                        // Reached when the count was already at or below zero, which is left
                        // unchanged, or drops to zero, e.g. 1 to 0. A count of 2 becomes 1 and
                        // takes the else branch.
                        // disconnect() below runs whether or not a binder was still set.
                        if (sharedHolder.binder != null) {
                            sharedHolder.logger.log("Unbind from service.");
                            sharedHolder.context.unbindService(sharedHolder.connection);
                            sharedHolder.bound = false;
                            sharedHolder.binder = null;
                            sharedHolder.connection = null;
                        }
                        sharedHolder.disconnect();
                    } else {
                        sharedHolder.logger.log("Leaving the connection open for other ongoing calls.");
                    }
                    break;
                }
        }
    }

}
