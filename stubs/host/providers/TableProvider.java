/*
 * Stand-in for Android's own content providers (sms, mms, call_log, com.android.contacts,
 * com.android.calendar), which Robolectric does not have. Each provider keeps its tables in an
 * in-memory SQLite database with the columns of Android's contracts that the backup engines use;
 * a column that an insert brings and the table lacks is added. No data of its own.
 */
package host.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TableProvider extends ContentProvider {
	protected SQLiteDatabase db;

	/** CREATE statements of the provider's tables and views. */
	protected abstract String[] schema();

	/** Maps a URI to its table and the rows it names: {table, where, args...}, or null. */
	protected abstract String[] target(List<String> segments);

	/** Called after a row was inserted, to fill what Android's provider derives. */
	protected void inserted(String table, long id) { }

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : schema()) db.execSQL(sql);
		return true;
	}

	private String[] resolve(Uri uri) {
		String[] t = target(uri.getPathSegments());
		if (t == null) throw new IllegalArgumentException("Unknown URI " + uri);
		return t;
	}

	private static String where(String[] t, String selection) {
		if (t[1] == null) return selection == null || selection.isEmpty() ? null : selection;
		return selection == null || selection.isEmpty() ? t[1] : "(" + t[1] + ") AND (" + selection + ")";
	}

	private static String[] args(String[] t, String[] selectionArgs) {
		List<String> a = new ArrayList<>(Arrays.asList(t).subList(2, t.length));
		if (selectionArgs != null) a.addAll(Arrays.asList(selectionArgs));
		return a.toArray(new String[0]);
	}

	/** {table, where, args} for the row ids of segment {@code i}, when it is a number. */
	protected static String[] byId(String table, String column, List<String> s, int i) {
		if (s.size() <= i) return new String[] { table, null };
		if (!s.get(i).matches("\\d+")) return null;
		return new String[] { table, column + " = ?", s.get(i) };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = resolve(uri);
		Cursor c = db.query(t[0], projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = resolve(uri);
		ContentValues v = new ContentValues(values);
		// a row inserted under a parent's URI (mms/<id>/part) belongs to that parent
		if (t[1] != null && t.length == 3 && !t[1].startsWith("_id ")) v.put(t[1].substring(0, t[1].indexOf(' ')), t[2]);
		addColumns(t[0], v);
		long id = db.insert(t[0], null, v);
		if (id < 0) return null;
		inserted(t[0], id);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri.buildUpon().path(String.join("/", base(uri, t))).build(), id);
	}

	/** The URI path that rows of the target's table are read back under. */
	protected List<String> base(Uri uri, String[] t) {
		List<String> s = new ArrayList<>(uri.getPathSegments());
		if (!s.isEmpty() && s.get(s.size() - 1).matches("\\d+")) s.remove(s.size() - 1);
		return s;
	}

	private void addColumns(String table, ContentValues v) {
		List<String> have = new ArrayList<>();
		try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (c.moveToNext()) have.add(c.getString(1));
		}
		for (String key : v.keySet()) {
			if (!have.contains(key) && key.matches("[A-Za-z_][A-Za-z0-9_]*")) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = resolve(uri);
		addColumns(t[0], values);
		int n = db.update(t[0], values, where(t, selection), args(t, selectionArgs));
		if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = resolve(uri);
		int n = db.delete(t[0], where(t, selection), args(t, selectionArgs));
		if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
