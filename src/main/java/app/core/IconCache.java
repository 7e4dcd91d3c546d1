/*
 * Keeps one shared map of icon drawables by key. It is reached through get(), which creates it
 * lazily. clear() hands the current contents to a MultiTask and leaves the cache empty at once.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/** Cache of icon bitmaps by key; clear() recycles them in the background (MultiTask 2). */
public final class IconCache {
    private static IconCache instance;

    public final Context context;
    public final HashMap<String, BitmapDrawable> icons = new HashMap<>();

    public IconCache(Context context) {
        // When an application context is available it is used instead, so the shared cache does
        // not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is ever used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized IconCache get(Context context) {
        if (instance == null) {
            instance = new IconCache(context);
        }
        return instance;
    }

    /** Empties the cache; the bitmaps are recycled by a background task. */
    public synchronized void clear() {
        // The copy goes to the task while icons is emptied, so the cache can refill straight away
        // without touching the old entries.
        HashMap<String, BitmapDrawable> old = new HashMap<>(icons);
        icons.clear();
        new MultiTask(2, this, old);
    }
}
