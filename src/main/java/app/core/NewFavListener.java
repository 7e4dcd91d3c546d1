package app.core;

import android.net.Uri;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

/**
 * Told when the "new favourite" row is tapped. A favourites adapter adds the current backup
 * folder, named after its last segment (a document tree through UriPickHandler, "URI:" and its
 * last segment, as the wizard names it); the user may then edit it.
 */
public interface NewFavListener {
    default void onNewClick(lib3c_browse_new_fav_item item) {
        if (!(this instanceof FavsAdapter)) {
            return;
        }
        FavsAdapter adapter = (FavsAdapter) this;
        String path = AppPrefs.getBackupFolder();
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (trimmed.startsWith("content:")) {
            UriPickHandler handler = new UriPickHandler();
            handler.favoritesRef = new WeakReference(adapter.favs);
            handler.activityRef = new WeakReference(adapter.activity);
            handler.adapterRef = new WeakReference(adapter);
            handler.onUriPicked(true, new Object[]{Uri.parse(trimmed)});
            return;
        }
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        new EditCallback(adapter, 1).onUriPicked(true, new Object[]{null, name.length() != 0 ? name : trimmed, trimmed});
    }
}
