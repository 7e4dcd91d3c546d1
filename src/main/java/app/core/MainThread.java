/*
 * Both fields are created once when the class loads and are shared by all callers; the executor is
 * built on this same handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler and an executor on it. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final HandlerExecutor executor = new HandlerExecutor(handler);

    private MainThread() {
    }
}
