/*
 * Reads and writes one of two SharedPreferences files as a sorted map from name to string. Reads
 * go through loadedMap, which loads the file lazily. Changes stay in memory until commit, which
 * clears the file and writes the whole map back with apply. close commits only when something has
 * changed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The stored destination lists, by name: mode 0 the favourite folders (name to path), mode 1 the
 * network places (name to share URI). entries stays empty until load() or a getter reads them;
 * put() changes only entries, commit() stores them.
 */
public final class DestinationStore {
    public final Context context;
    public final int mode;
    /**
     * Declared as Object but always a TreeMap<String, String>, reached through map(). The TreeMap
     * keeps names sorted, so getNames, getValues and getPlaces share one order.
     */
    public final Object entries = new TreeMap<String, String>();
    public boolean loaded;
    public boolean changed;

    public DestinationStore(Context context, int mode) {
        // Keeps the application context when there is one, so the store does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mode = mode;
    }

    @SuppressWarnings("unchecked")
    private TreeMap<String, String> map() {
        return (TreeMap<String, String>) entries;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(mode == 0 ? "lib3c_favorites" : "lib3c_network_places", Context.MODE_PRIVATE);
    }

    /** Reads the stored entries, replacing the ones in memory. */
    public void load() {
        map().clear();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            // Values in the file that are not strings are skipped.
            if (e.getValue() instanceof String) {
                map().put(e.getKey(), (String) e.getValue());
            }
        }
        loaded = true;
        changed = false;
    }

    private TreeMap<String, String> loadedMap() {
        // Does not load once put has changed the map, so pending edits are not overwritten; put
        // itself never loads.
        if (!loaded && !changed) {
            load();
        }
        return map();
    }

    public void put(String name, String value) {
        map().put(name, value);
        changed = true;
    }

    public void remove(String name) {
        loadedMap().remove(name);
        changed = true;
    }

    /** Stores the entries in memory as the whole list. */
    public void commit() {
        // Clearing first makes the file match the map exactly: any stored name that is missing
        // from memory is deleted.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> e : map().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply writes asynchronously, but the in-memory map is already current for this object.
        editor.apply();
        loaded = true;
        changed = false;
    }

    /** Done with the loader: pending changes are stored. */
    public void close() {
        if (changed) {
            commit();
        }
    }

    public String[] getNames() {
        return loadedMap().keySet().toArray(new String[0]);
    }

    public String[] getValues() {
        return loadedMap().values().toArray(new String[0]);
    }

    /** The entries as network places, in name order. */
    public NetworkPlace[] getPlaces() {
        TreeMap<String, String> m = loadedMap();
        NetworkPlace[] places = new NetworkPlace[m.size()];
        int i = 0;
        for (Map.Entry<String, String> e : m.entrySet()) {
            places[i++] = new NetworkPlace(e.getKey(), e.getValue());
        }
        return places;
    }

    /** Index (in name order) of the entry pointing at the current backup folder, or -1. */
    public int getSelected() {
        String folder = AppPrefs.getBackupFolder();
        int i = 0;
        for (String value : loadedMap().values()) {
            // Matches with or without a trailing slash: the value "/x/Backup" matches the folder
            // "/x/Backup/". The index counts in name order, like getNames.
            if (value.equals(folder) || (value + "/").equals(folder)) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
