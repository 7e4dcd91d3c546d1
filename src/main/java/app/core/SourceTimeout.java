package app.core;

import java.io.InterruptedIOException;

/**
 * How long a StreamSource may wait; the default has no deadline. Reads fail once the thread is
 * interrupted or the deadline passed.
 */
public final class SourceTimeout {
    /** System.nanoTime() deadline, 0 for none. */
    public long deadlineNanoTime;

    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (deadlineNanoTime != 0 && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
