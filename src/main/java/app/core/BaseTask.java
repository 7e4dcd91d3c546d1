/*
 * Abstract task whose completeWith runs a delegate synchronously on the calling thread, then calls
 * clearDelegate. Subclasses override that hook and describeAdditional, which do nothing by
 * default.
 */
package app.core;

/** A task that may finish from a delegate task; describeAdditional and clearDelegate are its hooks. */
public abstract class BaseTask extends Task {
    /** Runs the delegate here, then lets go of it. */
    protected void completeWith(Task delegate) {
        delegate.run();
        clearDelegate();
    }

    /** Extra text describing the pending task, or null. */
    public String describeAdditional() {
        return null;
    }

    /** Drops the references the task no longer needs. */
    public void clearDelegate() {
    }
}
