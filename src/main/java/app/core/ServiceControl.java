package app.core;

/**
 * Whether the start-up work of the app's services is still pending: StartupTask clears it once
 * the work is done.
 */
public final class ServiceControl {
    /**
     * Starts true and is volatile, so a value set on one thread is seen by others without locking;
     * setFlag can set either value.
     */
    private static volatile boolean startupPending = true;

    private ServiceControl() {
    }

    public static void setFlag(boolean value) {
        startupPending = value;
    }
}
