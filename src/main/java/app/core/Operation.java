/*
 * Tracks one operation: every state set is posted to the StateHolder, and a success or failure
 * state also settles the ResultFuture. A new Operation starts in IN_PROGRESS.
 */
package app.core;

/**
 * State of an operation: observable through state, and a future that succeeds or fails with it.
 */
public final class Operation {
    public final ResultFuture future;
    public final StateHolder state;
    public static final SuccessResult SUCCESS;
    public static final InProgressState IN_PROGRESS;
    static {
        SUCCESS = new SuccessResult();
        IN_PROGRESS = new InProgressState();
    }


    public Operation() {
        this.state = new StateHolder();
        this.future = new ResultFuture();
        // Runs after both fields are assigned, because setState uses both.
        setState(IN_PROGRESS);
    }

    /**
     * Other states, such as IN_PROGRESS, are only posted and leave the future pending.
     */
    public void setState(StringCodec state) {
        this.state.post(state);
        if (state instanceof SuccessResult) {
            this.future.complete(state);
        } else if (state instanceof FailureResult) {
            this.future.fail(((FailureResult) state).cause);
        }
    }
}
