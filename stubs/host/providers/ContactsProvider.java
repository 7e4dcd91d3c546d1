/*
 * Stand-in for Android's contacts provider (content://com.android.contacts raw_contacts and data),
 * see TableProvider. As on Android, a raw contact's contact_id and display_name and a data row's
 * contact_id are derived, and a raw contact's data rows go when it is deleted (as a sync adapter
 * deletes, which is how the app deletes).
 */
package host.providers;

import android.net.Uri;

import java.util.List;

public class ContactsProvider extends TableProvider {
	public static final String AUTHORITY = "com.android.contacts";

	@Override
	protected String[] schema() {
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0");
		for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
		return new String[] {
			"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
				+ " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)",
			data.append(")").toString() };
	}

	@Override
	protected String[] target(List<String> segments) {
		if (segments.isEmpty()) return null;
		if (segments.get(0).equals("raw_contacts")) return byId("raw_contacts", "_id", segments, 1);
		if (segments.get(0).equals("data")) return byId("data", "_id", segments, 1);
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = super.delete(uri, selection, selectionArgs);
		db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
		return count;
	}

	@Override
	protected void inserted(String table, long id) {
		if (table.equals("raw_contacts")) {
			// Every raw contact becomes its own contact here, whereas Android's aggregator may
			// join raw contacts with matching details under one contact_id.
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ? AND contact_id IS NULL", new Object[] { id });
		} else {
			db.execSQL("UPDATE data SET contact_id = (SELECT contact_id FROM raw_contacts WHERE raw_contacts._id = data.raw_contact_id)"
					+ " WHERE _id = ?", new Object[] { id });
			db.execSQL("UPDATE raw_contacts SET display_name = (SELECT data1 FROM data WHERE _id = ?) WHERE _id ="
					+ " (SELECT raw_contact_id FROM data WHERE _id = ? AND mimetype = 'vnd.android.cursor.item/name')",
					new Object[] { id, id });
		}
	}
}
