/*
 * Backs a list of saved favourite locations. Row 0 is a fixed item for adding a favourite, and
 * each later row shows one entry from the parallel names and paths arrays of FavoritesData, so
 * position p shows names[p - 1]. Each entry row stores its array index as its tag, and the edit
 * and delete callbacks read that tag to find the entry again. Editing opens the dialog built by
 * showEditDialog; deleting asks for confirmation and passes the index to DeleteConfirmListener.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import ccc71.sb.R;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

public final class FavsAdapter extends BaseAdapter implements EditListener, ItemDeleteListener, NewFavListener {

	public final Activity activity;
	public final FavoritesData favs;
	public final lib3c_browse_new_fav_item newFavItem;
	public final boolean hasTheme;
	public final boolean isLight;
	public final int highlightColor;
	
	public FavsAdapter(Activity a, FavoritesData f) {
		favs = f;
		activity = a;
		
		// The add row's icon depends on the theme as it stands at construction time.
		int image = R.drawable.marker;
		if (AppPrefs.hasTheme()) {
			if (AppPrefs.isLight())
				image = R.drawable.ic_action_edit_light;
			else
				image = R.drawable.ic_action_edit;
		}
		
		newFavItem = new lib3c_browse_new_fav_item(activity, image);
		newFavItem.setOnNewListener(this);
		newFavItem.setFocusable(true);
		newFavItem.setSelected(true);
		
		// The theme flags and highlight colour are read once here, so rows drawn later keep these
		// values even if the preferences change.
		hasTheme = AppPrefs.hasTheme();
		isLight = AppPrefs.isLight();
		highlightColor = AppPrefs.getHighlightColor();
	}
	
	public static void showEditDialog(final Activity a, final String name, String path, final PickerCallback cb) {
		final boolean isSecondaryStorage = name.startsWith("");
		final boolean isUri = name.startsWith("URI:");
		LayoutInflater inflater = a.getLayoutInflater();
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.at_explorer_favs_edit, null, false);
		EditText editName = (EditText) layout.findViewById(R.id.edit_name);
		// A name starting with URI: is shown without those four characters, so URI:foo is edited
		// as foo.
		if (isUri)
			editName.setText(name.substring(4));
		else
			editName.setText(isSecondaryStorage?name.substring(3):name);
		editName.setContentDescription(a.getString(R.string.text_name));
		final EditText editPath = (EditText) layout.findViewById(R.id.edit_path);
		editPath.setText(path);
		editPath.setContentDescription(a.getString(R.string.text_path));

		AlertBuilder builder = new AlertBuilder(a).setCancelable(true);
		builder.setView(layout);

		int icon = R.drawable.shortcut_folder;
		if (AppPrefs.hasTheme()) {
			if (AppPrefs.isLight())
				icon = R.drawable.collections_collection_light;
			else
				icon = R.drawable.collections_collection;
		}
		builder.setCancelable(true);
		builder.setIconRes(icon).setTitleRes(R.string.text_favs);
		// OK passes the original name, both prefix flags, both text fields and cb to
		// DialogOkListener. Cancel has no listener of its own.
		builder.setPositive(android.R.string.ok, new DialogOkListener(a, name, isUri, isSecondaryStorage, editName, editPath, cb));
		builder.setNegative(android.R.string.cancel, null);
		builder.show(true, null);
	}

	@Override
	public void onDeleteItem(lib3c_browse_edit_item w) {
		// The tag set in getView is the index into the favourites arrays, not the list position.
		final int index = (Integer) w.getTag();
		
		String name = favs.names[index];
		boolean isSecondaryStorage = name.startsWith("");
		if (isSecondaryStorage)
			name = name.substring(3);
		boolean isUri = name.startsWith("URI:");
		if (isUri) {
			name = name.substring(4);
		}
		// Picks one of two confirmation dialog types, depending on whether the entry is a URI.
		int dialogType = isUri ? 85 : 21;
		final String finalPath = name;
		new ConfirmDialog(activity, dialogType, ((isUri ? activity.getString(R.string.text_confirm_favs_uri_delete) : activity.getString(R.string.text_confirm_favs_delete)))+"\n"+finalPath, new DeleteConfirmListener(this, index, isUri));
	}
	
	@Override
	public void onEditClick(lib3c_browse_edit_item w) {
		int index = (Integer) w.getTag();
		
		EditCallback cb = new EditCallback(this, 0);
		showEditDialog(activity, favs.names[index], favs.paths[index], cb);
	}

	@Override
	public int getCount() {
		// The extra row is the add item at position 0.
		return favs.names.length+1;
	}

	@Override
	public Object getItem(int position) {
		return favs.names[position-1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the add item from being recycled as an entry row, which is why the
		// cast of convertView in getView holds.
		return (position == 0)?0:1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0)
			return newFavItem;
		
		int index = position - 1;
		
		String name = favs.names[index];
		boolean isSecondaryStorage = name.startsWith("");
		boolean isUri = name.startsWith("URI:");
		if (isSecondaryStorage)
			name = name.substring(3);
		else if (isUri) {
			name = name.substring(4);
		}
		
		int icon;
		if (hasTheme) {
			if (isLight) {
				if (isUri)
					icon = R.drawable.holo_android_light;
				else if (isSecondaryStorage)
					icon = R.drawable.device_access_sd_storage_light;
				else
					icon = R.drawable.collections_collection_light;
			} else {
				if (isUri)
					icon = R.drawable.holo_android;
				else if (isSecondaryStorage)
					icon = R.drawable.device_access_sd_storage;
				else
					icon = R.drawable.collections_collection;
			}
		} else {
			if (isUri)
				icon = R.drawable.shortcut_android_blue;
			else if (isSecondaryStorage)
				icon = R.drawable.shortcut_microsd;
			else
				icon = R.drawable.shortcut_folder;
		}
		
		lib3c_browse_edit_item ret;
		// A recycled row gets its name and icon reset because it may have shown a different entry.
		if (convertView == null) {
			ret = new lib3c_browse_edit_item(activity, icon, name, true, true, false);
			convertView = ret;
		} else {
			ret = (lib3c_browse_edit_item) convertView;
			ret.setFileName(name);
			ret.setIcon(icon);
		}
		
        // Set highlight color on every other row
		if (index % 2 != 0)
			ret.setBackgroundColor(highlightColor);
		else
			ret.setBackgroundColor(0);
		
		// Listeners and the tag are set on every call, recycled row or not, so the callbacks see
		// the index of the entry the row now shows.
		ret.setOnEditListener(this);
		ret.setOnDeleteListener(this);
		convertView.setTag(Integer.valueOf(index));
		convertView.setClickable(false);
		convertView.setFocusable(false);
		
		return convertView;
	}

}
