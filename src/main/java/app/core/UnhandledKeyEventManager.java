/*
 * A state holder with no logic. The static list is shared by all instances. The per-instance
 * fields hold weak references, so tracked views and the last event can still be collected. Callers
 * fill and read the fields directly.
 */
package app.core;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Before API 28, tracks which views take unhandled key events: the views with listeners, the
 * view that took each pressed key, and the last event seen (so one is handled once).
 */
public final class UnhandledKeyEventManager {
    /** Views that have unhandled-key listeners. */
    public static final ArrayList<WeakReference<View>> trackedViews = new ArrayList<>();

    public WeakHashMap<View, Boolean> capturedViews;
    public SparseArray<WeakReference<View>> pendingViews;
    public WeakReference<KeyEvent> lastDispatchedEvent;
}
