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
        if (!confirmed || index < 0 || index >= favs.names.length) {
            return;
        }
        if (isUri) {
            try {
                adapter.activity.getContentResolver().releasePersistableUriPermission(Uri.parse(favs.paths[index]),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
                Log.w("3c.files", "No access to release for " + favs.paths[index], e);
            }
        }
        DestinationStore loader = new DestinationStore(adapter.activity, 0);
        loader.load();
        loader.remove(favs.names[index]);
        loader.commit();
        favs.names = loader.getNames();
        favs.paths = loader.getValues();
        adapter.notifyDataSetChanged();
    }
}
