/*
 * Abstract request that tracks its lifecycle in one AtomicInteger holding one of the constants
 * below. The three end states, ERROR, COMPLETE and CANCELLED, make isDone true.
 */
package app.core;

import org.chromium.net.UrlRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of a URL request that runs its steps on its own. The state moves with compareAndSet so that
 * only one of racing callers delivers a step to the callback.
 */
public abstract class ChromiumRequest extends UrlRequest {
    public static final int NOT_STARTED = 0;
    public static final int STARTED = 1;
    public static final int REDIRECT_RECEIVED = 2;
    public static final int AWAITING_FOLLOW_REDIRECT = 3;
    public static final int AWAITING_READ = 4;
    public static final int READING = 5;
    public static final int ERROR = 6;
    public static final int COMPLETE = 7;
    public static final int CANCELLED = 8;

    /**
     * Moves by compareAndSet from an expected state. A caller whose swap fails has lost the race
     * and delivers nothing.
     */
    public final AtomicInteger state = new AtomicInteger(NOT_STARTED);
    /** Response of the current step, once headers came. */
    public volatile CronetResponseInfo responseInfo;

    @Override
    public boolean isDone() {
        int s = state.get();
        return s == ERROR || s == COMPLETE || s == CANCELLED;
    }
}
