package app.core;

/**
 * Result of work that completes later; fail sets the failure once.
 */
public class PendingTask {
    private boolean complete;
    private Exception exception;

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes with a failure unless already complete; answers whether it did. */
    public synchronized boolean fail(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
