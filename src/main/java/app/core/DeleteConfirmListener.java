/*
 * Runs after the delete dialog. On confirmation it drops the favourite from the stored list and
 * refreshes the adapter's arrays from what was stored, so the view matches the preferences in name
 * order.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Deletes favourite index of a FavsAdapter once the user confirms. A document-tree favourite
 * (isUri) also gives up the app's access to that tree.
 */
public final class DeleteConfirmListener implements BooleanCallback {
    public final FavsAdapter adapter;
    public final int index;
    public final boolean isUri;

    public DeleteConfirmListener(FavsAdapter adapter, int index, boolean isUri) {
        this.adapter = adapter;
        this.index = index;
        this.isUri = isUri;
    }

    @Override
    public void onResult(boolean confirmed) {
        FavoritesData favs = adapter.favs;
        // The index is checked against names, which paths runs parallel to, so a list that shrank
        // in the meantime is never read out of range.
        if (!confirmed || index < 0 || index >= favs.names.length) {
            return;
        }
        if (isUri) {
            try {
                // Releasing a grant that was never persisted throws. The exception is logged and
                // the favourite is still removed.
                adapter.activity.getContentResolver().releasePersistableUriPermission(Uri.parse(favs.paths[index]),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
                Log.w("3c.files", "No access to release for " + favs.paths[index], e);
            }
        }
        // Mode 0 is the favourites list. Loading first means commit, which rewrites the whole
        // list, keeps the other favourites.
        DestinationStore stored = new DestinationStore(adapter.activity, 0);
        stored.load();
        stored.remove(favs.names[index]);
        stored.commit();
        favs.names = stored.getNames();
        favs.paths = stored.getValues();
        adapter.notifyDataSetChanged();
    }
}
