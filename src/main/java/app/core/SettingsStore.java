package app.core;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's preferences (the default SharedPreferences) seen as strings, as DatabasePrefsEditor edits
 * them. Reads go to the preferences and accept a value stored as text or number (list preferences keep
 * numbers as text). The editor stages its rows in the "shared_prefs" table of a private in-memory database
 * and in cache; flush() writes the rows it changed to the preferences. map holds all values as read by
 * the last reload().
 */
public final class SettingsStore implements SharedPreferences {
    public final SharedPreferences prefs;
    public final HashMap<String, String> cache = new HashMap<>();
    public final HashMap<String, Object> map = new HashMap<>();
    private final HashMap<String, String> synced = new HashMap<>();
    private final SQLiteDatabase database;

    public SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
        this.database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE shared_prefs (key TEXT PRIMARY KEY, value TEXT)");
        reload();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Reads all values again from the preferences. */
    public synchronized void reload() {
        map.clear();
        map.putAll(prefs.getAll());
        cache.clear();
        synced.clear();
        database.delete("shared_prefs", null, null);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v == null || v instanceof Set) {
                continue;
            }
            String s = String.valueOf(v);
            cache.put(e.getKey(), s);
            synced.put(e.getKey(), s);
            ContentValues row = new ContentValues();
            row.put("key", e.getKey());
            row.put("value", s);
            database.insert("shared_prefs", null, row);
        }
    }

    /**
     * Writes the values the editor changed since the last reload to the preferences, keeping the type a key
     * already has there, and drops the keys it removed.
     */
    public synchronized boolean flush() {
        Map<String, ?> all = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : cache.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (value.equals(synced.get(key))) {
                continue;
            }
            Object old = all.get(key);
            try {
                if (old instanceof Integer) {
                    editor.putInt(key, Integer.parseInt(value.trim()));
                } else if (old instanceof Long) {
                    editor.putLong(key, Long.parseLong(value.trim()));
                } else if (old instanceof Float) {
                    editor.putFloat(key, Float.parseFloat(value.trim()));
                } else if (old instanceof Boolean) {
                    editor.putBoolean(key, Boolean.parseBoolean(value.trim()));
                } else {
                    editor.putString(key, value);
                }
            } catch (NumberFormatException ex) {
                editor.putString(key, value);
            }
        }
        for (String key : synced.keySet()) {
            if (!cache.containsKey(key)) {
                editor.remove(key);
            }
        }
        boolean ok = editor.commit();
        reload();
        return ok;
    }

    private Object raw(String key) {
        return prefs.getAll().get(key);
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        Object v = raw(key);
        return v == null || v instanceof Set ? defValue : String.valueOf(v);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = raw(key);
        return v instanceof Set ? (Set<String>) v : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object v = raw(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object v = raw(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object v = raw(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        if (v instanceof String) {
            try {
                return Float.parseFloat(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object v = raw(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.equalsIgnoreCase("true")) return true;
            if (s.equalsIgnoreCase("false")) return false;
        }
        return defValue;
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /** A plain editor of the preferences; DatabasePrefsEditor comes from AppPrefs.edit(). */
    @Override
    public Editor edit() {
        return prefs.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
