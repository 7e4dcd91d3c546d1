/*
 * Subclasses implement run(), which executes on the started thread; the thread field stays null
 * until that thread is created.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A job that runs once on its own thread and starts itself: its callers only construct it. The thread
 * starts once the current message of the constructing looper (else of the main looper) is done, so the
 * subclass constructor has set its fields by then.
 */
public abstract class BackgroundTask implements Runnable {
    /** Thread priority, from Thread.MIN_PRIORITY (1) to Thread.MAX_PRIORITY (10). */
    public final int priority;
    /** Extra input of the job. */
    public final Object data;
    public Thread thread;

    protected BackgroundTask() {
        this(Thread.NORM_PRIORITY, null);
    }

    protected BackgroundTask(int priority, Object data) {
        // Out-of-range priorities are clamped, so 0 becomes 1 and 12 becomes 10, and setPriority
        // never rejects the value.
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        this.data = data;
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(this::startThread);
    }

    private void startThread() {
        Thread t = new Thread(this, getClass().getSimpleName());
        t.setPriority(priority);
        // As a daemon thread, the task does not keep the JVM from exiting. The thread field is set
        // before start, so run can already read it.
        t.setDaemon(true);
        thread = t;
        t.start();
    }
}
