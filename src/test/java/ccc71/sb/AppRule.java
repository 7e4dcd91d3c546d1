/*
 * Gives the tests a shared start. prepare registers the providers, grants permissions and clears
 * the wizard flag, and startMain builds main and then waits through StartApp.settle. Small helpers
 * read a view's text, open a settings page, dump the rows of a provider and build one list row.
 * Call prepare before startMain, so that the activity starts with the permissions and the flag
 * already in place.
 */
package ccc71.sb;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ccc71.sb.activities.main;

/** Starts the app as the start command does: provider stand-ins, permissions, wizard done. */
final class AppRule {
	/**
	 * The default set for prepare(); passing names instead grants only those, so a test can hold
	 * back the permission of one section.
	 */
	static final String[] SECTION_PERMISSIONS = {
		Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS,
		Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALENDAR,
		Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.GET_ACCOUNTS };

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Android's own providers, granted permissions (all, or those given) and the wizard done. */
	static void prepare(String... granted) {
		StartApp.registerProviders();
		// An empty varargs array means all of SECTION_PERMISSIONS.
		Shadows.shadowOf(app()).grantPermissions(granted.length == 0 ? SECTION_PERMISSIONS : granted);
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("sb_wizard", false).commit();
	}

	static main startMain() throws InterruptedException {
		// Settling after setup lets main's background loading post its results before the test
		// reads any views.
		main m = Robolectric.buildActivity(main.class).setup().get();
		StartApp.settle();
		return m;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the settings screen on the page of a header ("notification", "support", ...). */
	static androidx.preference.PreferenceFragmentCompat settingsPage(lib3c.ui.settings.lib3c_ui_settings s, String header) {
		androidx.fragment.app.FragmentManager fm = s.getSupportFragmentManager();
		// Idling first commits any pending fragment transactions, so the container holds the
		// headers fragment when it is looked up.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		((androidx.preference.PreferenceFragmentCompat) fm.findFragmentById(R.id.settings_container)).findPreference(header).performClick();
		// The click starts a new transaction; after this idle the same container holds the page
		// fragment, so it is fetched again.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return (androidx.preference.PreferenceFragmentCompat) fm.findFragmentById(R.id.settings_container);
	}

	/** Rows of uri as "col1|col2" strings, in id order. */
	static String rows(android.net.Uri uri, String... cols) {
		StringBuilder b = new StringBuilder();
		// Sorting by _id gives insertion order. For two rows with cols "title" the result is
		// "Dentist;Party;", and no rows give "".
		try (android.database.Cursor c = app().getContentResolver().query(uri, cols, null, null, "_id")) {
			while (c.moveToNext()) {
				for (int i = 0; i < cols.length; i++) b.append(i == 0 ? "" : "|").append(c.getString(i));
				b.append(';');
			}
		}
		return b.toString();
	}

	/** Row i of a list, as the list shows it. */
	static lib3c.ui.browse.widgets.lib3c_browse_edit_item row(android.widget.ListView list, int i) {
		// A null convertView makes the adapter build a new row view rather than reuse one that is
		// on screen.
		return (lib3c.ui.browse.widgets.lib3c_browse_edit_item) list.getAdapter().getView(i, null, list);
	}
}
