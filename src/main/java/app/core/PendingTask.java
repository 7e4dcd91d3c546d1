/*
 * Tracks completion with one flag under the object's lock, so when several fail calls race,
 * exactly one of them returns true.
 */
package app.core;

/**
 * Result of work that completes later; fail completes it once.
 */
public class PendingTask {
    private boolean complete;

    /** Completes (failed) unless already complete; answers whether it did. */
    public synchronized boolean fail(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        return true;
    }
}
