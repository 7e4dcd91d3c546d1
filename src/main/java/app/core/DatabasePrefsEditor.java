/*
 * Implements SharedPreferences.Editor on top of a "shared_prefs" key/value table in the store's
 * database, keeping the store's in-memory cache in step with it. Every typed put turns its value
 * into a string and goes through putValue. putValue skips unchanged values and turns a null value
 * into remove. On the main thread it queues the write in the static pendingWrites map. Off the
 * main thread it writes at once through writeWithRetry. commit drains that queue, and apply hands
 * the drain to a CommitTask on the main thread or commits directly elsewhere. Changes to the cache
 * are made while holding the store's lock.
 */
package app.core;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DatabasePrefsEditor implements SharedPreferences.Editor {
    public final SettingsStore store;
    /**
     * Static, so queued writes are shared by every editor instance; keys map to string values.
     * Entries leave through commit, remove or clear.
     */
    public static final ConcurrentHashMap pendingWrites = new ConcurrentHashMap();

    public DatabasePrefsEditor(SettingsStore store) {
        this.store = store;
    }

    /**
     * A null key or a missing database drops the write without any error.
     */
    public final void putValue(String key, String value) {
        SettingsStore store = this.store;
        HashMap<String, String> cache = store.cache;
        if (store.getDatabase() == null || key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        String oldValue = cache.get(key);
        // Compares against the cached value, so putInt(k, 3) called twice costs only one write. On
        // the main thread the cache is updated when the value is queued, so the second call is
        // skipped even before a commit.
        if (oldValue == value || (oldValue != null && oldValue.equals(value))) {
            return;
        }
        // On the main thread the write is only queued; apply() or commit() flushes it
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            pendingWrites.put(key, value);
            // The cache takes the new value before its row exists, so reads served from the cache
            // see it at once.
            synchronized (store) {
                cache.put(key, value);
            }
        } else {
            // Writes synchronously on the calling thread, with up to 5 retries.
            writeWithRetry(5, key, value);
        }
    }

    /**
     * Callers cannot tell whether the flush succeeded, because the result of commit is not
     * returned.
     */
    @Override // android.content.SharedPreferences.Editor
    public final void apply() {
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new CommitTask(this).executeTask(new Void[0]);
        } else {
            commit();
        }
    }

    /**
     * On exception this sleeps 100 ms and retries, so maxRetries 5 gives up to 6 attempts and
     * about 500 ms of sleep. The cache changes only after a row was written, and only then is
     * true returned.
     */
    public final boolean writeWithRetry(int maxRetries, String key, String value) {
        HashMap<String, String> cache = this.store.cache;
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            int count = 0;
            // A cached key is taken as a hint that its row exists, so update is tried first and
            // insert only if no row matched.
            if (cache.containsKey(key)) {
                count = this.store.getDatabase().update("shared_prefs", values, "key = ?", new String[]{String.valueOf(key)});
                if (count == 0 && this.store.getDatabase().insert("shared_prefs", null, values) != -1) {
                    count = 1;
                }
            } else {
                // An uncached key is written with replace. Update is the fallback only when
                // replace reports -1.
                if (this.store.getDatabase().replace("shared_prefs", null, values) != -1) {
                    count = 1;
                }
                if (count == 0) {
                    count = this.store.getDatabase().update("shared_prefs", values, "key = ?", new String[]{String.valueOf(key)});
                }
            }
            if (count >= 1) {
                synchronized (this.store) {
                    cache.put(key, value);
                }
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value);
            }
            return count >= 1;
        } catch (Exception ex) {
            if (maxRetries > 0) {
                SystemClock.sleep(100L);
                return writeWithRetry(maxRetries - 1, key, value);
            }
            Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value, ex);
        }
        return false;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor clear() {
        if (this.store.getDatabase() != null) {
            this.store.getDatabase().delete("shared_prefs", null, null);
            pendingWrites.clear();
            synchronized (this.store) {
                this.store.cache.clear();
            }
        }
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final boolean commit() {
        // Snapshot; each value leaves the queue once written, so puts made while this loop runs wait
        // for the next commit, and without a database the queue is kept.
        HashMap<String, String> pending = new HashMap<>(pendingWrites);
        if (pending.size() == 0) {
            return true;
        }
        if (this.store.getDatabase() == null) {
            Log.e("3c.settings", "Could not commit " + pending.size() + " shared preferences");
            return false;
        }
        boolean ok = true;
        for (String key : pending.keySet()) {
            // The &= keeps the loop going after a failure, so every key is tried, but one failed
            // write makes the whole result false.
            ok &= writeWithRetry(5, key, pending.get(key));
            // The two-argument remove drops the entry only if it still holds the value just
            // written. A newer put of the same key made meanwhile stays queued. A failed write
            // leaves the queue too; only the false result reports it.
            pendingWrites.remove(key, pending.get(key));
        }
        pending.clear();
        return ok;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putFloat(String key, float value) {
        // String.valueOf gives, for example, "1.5" for 1.5f.
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putInt(String key, int value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putLong(String key, long value) {
        putValue(key, String.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putString(String key, String value) {
        putValue(key, value);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putStringSet(String key, Set<String> value) {
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor remove(String key) {
        // Deletes the row immediately, even on the main thread, rather than queuing the removal.
        // Without a database nothing happens, and the key stays both queued and cached.
        if (this.store.getDatabase() != null) {
            this.store.getDatabase().delete("shared_prefs", "key = ?", new String[]{String.valueOf(key)});
            pendingWrites.remove(String.valueOf(key));
            synchronized (this.store) {
                this.store.cache.remove(key);
            }
        }
        return this;
    }
}
