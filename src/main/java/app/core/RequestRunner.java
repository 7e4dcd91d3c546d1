/*
 * Runs requests on a fixed pool of daemon threads and blocks the caller until the result or
 * failure comes back. A thread-local flag marks pool threads, so a nested request runs inline
 * instead of waiting for a free thread, which would deadlock once every thread is busy. run
 * chooses the call by the request's type, and rethrow maps each failure back to an IOException, a
 * RuntimeException or an Error.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests (IoCallable, Callable or Dispatcher.runForResult) on its own threads, at most
 * `threads` at a time, and waits for each result. A request made from one of its threads runs
 * there directly.
 */
public final class RequestRunner {
    /**
     * Set on each pool thread when its first task starts and never cleared, because pool threads
     * only run requests.
     */
    private static final ThreadLocal<Boolean> INSIDE = new ThreadLocal<>();

    private final ExecutorService pool;

    public RequestRunner(int threads) {
        final AtomicInteger count = new AtomicInteger();
        // A thread count of zero or less still gives one thread.
        pool = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "3c.requests-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive.
            t.setDaemon(true);
            return t;
        });
    }

    /** The result of request; its IOException (or RuntimeException) is thrown again here. */
    public Object execute(final Object request) throws IOException {
        if (Boolean.TRUE.equals(INSIDE.get())) {
            return runChecked(request);
        }
        Future<Object> future = pool.submit(() -> {
            INSIDE.set(Boolean.TRUE);
            return run(request);
        });
        try {
            return future.get();
        } catch (InterruptedException e) {
            // If the waiting caller is interrupted, the request is cancelled and the caller's
            // interrupt flag is set again.
            future.cancel(true);
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Interrupted while waiting for " + request);
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException, so callers see the request's own exception.
            throw rethrow(e.getCause());
        }
    }

    private static Object runChecked(Object request) throws IOException {
        try {
            return run(request);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static Object run(Object request) throws Exception {
        // The types are checked in this order, so an object that is both IoCallable and Callable
        // runs as IoCallable.
        if (request instanceof IoCallable) {
            return ((IoCallable) request).execute();
        }
        if (request instanceof Callable) {
            return ((Callable<?>) request).call();
        }
        if (request instanceof Dispatcher) {
            return ((Dispatcher) request).runForResult();
        }
        throw new IllegalArgumentException("Not a request: " + request);
    }

    private static IOException rethrow(Throwable cause) {
        if (cause instanceof IOException) {
            return (IOException) cause;
        }
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        // Any other checked exception is wrapped in an IOException.
        return new IOException(cause);
    }
}
