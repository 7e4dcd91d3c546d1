/*
 * Adds a picked document Uri to the stored favourites and refreshes the favourites list. It acts
 * only when the picker succeeded with exactly one result and the activity, data and adapter held
 * through weak references are all still alive.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public final class UriPickHandler extends PickerCallback {
	public WeakReference favoritesRef;
	public WeakReference activityRef;
	public WeakReference adapterRef;

	public final void onUriPicked(boolean picked, Object[] results) {
		Activity activity = (Activity) this.activityRef.get();
		FavoritesData favoritesData = (FavoritesData) this.favoritesRef.get();
		BaseAdapter favsAdapter = (FavsAdapter) this.adapterRef.get();

		if (activity != null && favsAdapter != null && favoritesData != null && picked && results != null && results.length == 1) {
			Uri uri = (Uri) results[0];
			DestinationStore favorites = new DestinationStore(activity, 0);
			String name = "URI:" + uri.getLastPathSegment();
			String value = uri.toString();
			// Saved entries are loaded first when the map is empty, so the copied names and values
			// include them along with the new one.
			if (((TreeMap) favorites.entries).isEmpty()) {
				favorites.load();
			}
			favorites.put(name, value);
			favoritesData.names = favorites.getNames();
			favoritesData.paths = favorites.getValues();
			favorites.commit();
			favsAdapter.notifyDataSetInvalidated();
		}
	}
}
