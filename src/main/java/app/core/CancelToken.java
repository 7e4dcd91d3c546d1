/*
 * Runs one background job per instance. execute marks the token started, stores the params, calls
 * onPreExecute and hands the FutureTask to the shared executor. However the task ends, done posts
 * finish to the main looper. finish then routes to onCancelled or onPostExecute, or rethrows a
 * failure. Each token can run only once.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Base of the app's background tasks (PanelTask, BackupListTask, SettingsTask and the progress-dialog
 * tasks). execute()/start() run doInBackground on a shared background executor; its result is posted to
 * onPostExecute on the main looper, or onCancelled runs there when task was cancelled. A subclass overrides
 * either doInBackground/onPostExecute or loadData/showResult.
 */
public abstract class CancelToken {
    /**
     * A cached pool makes threads on demand and reuses idle ones; daemon threads do not hold up
     * shutdown of the VM.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "3c.task");
        t.setDaemon(true);
        return t;
    });

    /** The background run of this task: its isCancelled() is what long jobs check. */
    public final FutureTask<Object> task;
    private Object[] params;
    private boolean started;

    protected CancelToken() {
        // The callable reads params when it runs, which is after execute has set them before
        // submitting.
        this.task = new FutureTask<Object>(() -> doInBackground(params)) {
            @Override
            protected void done() {
                // done runs on the worker thread, or on the thread that cancelled. finish is
                // therefore moved to the main thread, where the UI hooks run.
                new Handler(Looper.getMainLooper()).post(CancelToken.this::finish);
            }
        };
    }

    /** Runs the task with no parameters (an empty Void[], as the hooks cast them). */
    public CancelToken execute() {
        return execute(new Void[0]);
    }

    public CancelToken execute(Object... params) {
        synchronized (this) {
            // A second execute throws instead of submitting the same FutureTask again, which would
            // not run it.
            if (started) {
                throw new IllegalStateException("Task already started: " + this);
            }
            started = true;
        }
        this.params = params;
        onPreExecute();
        executor.execute(task);
        return this;
    }

    public CancelToken start() {
        return execute();
    }

    public CancelToken start(Object... params) {
        return execute(params);
    }

    public CancelToken executeTask(Object... params) {
        return execute(params);
    }

    public boolean cancel(boolean mayInterrupt) {
        // With mayInterrupt true the worker thread is interrupted. A job that ignores interrupts
        // keeps running until it checks isCancelled.
        return task.cancel(mayInterrupt);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    /** Main thread, before the background work starts. */
    public void onPreExecute() {
    }

    public Object doInBackground(Object... params) {
        return loadData(params);
    }

    public Object loadData(Object[] params) {
        return null;
    }

    public void onPostExecute(Object result) {
        showResult(result);
    }

    public void showResult(Object result) {
    }

    public void onCancelled() {
    }

    private void finish() {
        // A cancelled task still triggers done, so this branch keeps onPostExecute from running.
        if (task.isCancelled()) {
            onCancelled();
            return;
        }
        Object result;
        try {
            result = task.get();
        } catch (CancellationException e) {
            onCancelled();
            return;
        } catch (InterruptedException e) {
            // Restores the interrupt flag and skips both hooks.
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            Log.e("3c.lib", "Background task failed: " + getClass().getSimpleName(), e.getCause());
            Throwable cause = e.getCause();
            // The cause is rethrown on the main thread after logging, so a background failure is
            // not silently dropped.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
        onPostExecute(result);
    }
}
