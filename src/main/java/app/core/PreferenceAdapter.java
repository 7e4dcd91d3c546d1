/*
 * RecyclerView adapter that passes every call to a PreferenceGroupAdapter, so items, ids, view
 * types, holders, binding and preference positions all come from helper. Observers are registered
 * on helper rather than on this adapter. The helper's own change notices therefore reach the list
 * directly. helper must be set before the list first calls the adapter.
 */
package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of a settings page. It shows what its helper (the library's adapter of the
 * page's screen) shows; the helper's change notices reach the list directly.
 */
public final class PreferenceAdapter extends RecyclerView.Adapter<PreferenceViewHolder>
        implements PreferenceGroup.PreferencePositionCallback {
    /** Set right after construction, before the list uses the adapter. */
    public PreferenceGroupAdapter helper;

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // setHasStableIds throws once observers are registered, so the helper's setting is copied
        // only while this adapter has none of its own. The list then treats ids the way the helper
        // gives them.
        if (!hasObservers() && hasStableIds() != helper.hasStableIds()) {
            setHasStableIds(helper.hasStableIds());
        }
        // The observer goes to helper, whose notify calls then reach the list without relaying.
        helper.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Unregisters from helper, where registerAdapterDataObserver put it.
        helper.unregisterAdapterDataObserver(observer);
    }

    public Preference getItem(int position) {
        // The preference at a list position, in the helper's order.
        return helper.getItem(position);
    }

    @Override
    public int getItemCount() {
        return helper.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return helper.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return helper.getItemViewType(position);
    }

    @NonNull
    @Override
    public PreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The helper creates the holders, so layouts match the view types it reports.
        return helper.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        helper.onBindViewHolder(holder, position);
    }

    @Override
    public int getPreferenceAdapterPosition(@NonNull String key) {
        // Both position lookups answer from helper's list; that list is the one this adapter
        // shows.
        return helper.getPreferenceAdapterPosition(key);
    }

    @Override
    public int getPreferenceAdapterPosition(@NonNull Preference preference) {
        return helper.getPreferenceAdapterPosition(preference);
    }
}
