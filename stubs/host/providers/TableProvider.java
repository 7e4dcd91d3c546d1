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
		// The database lives in memory, so every new provider instance starts empty, whereas
		// Android's providers keep their rows in a database file across restarts.
		db = SQLiteDatabase.create(null);
		for (String sql : schema()) db.execSQL(sql);
		return true;
	}

	private String[] resolve(Uri uri) {
		String[] target = target(uri.getPathSegments());
		if (target == null) throw new IllegalArgumentException("Unknown URI " + uri);
		return target;
	}

	private static String where(String[] target, String selection) {
		if (target[1] == null) return selection == null || selection.isEmpty() ? null : selection;
		return selection == null || selection.isEmpty() ? target[1] : "(" + target[1] + ") AND (" + selection + ")";
	}

	private static String[] args(String[] target, String[] selectionArgs) {
		List<String> all = new ArrayList<>(Arrays.asList(target).subList(2, target.length));
		if (selectionArgs != null) all.addAll(Arrays.asList(selectionArgs));
		return all.toArray(new String[0]);
	}

	/** {table, where, args} for the row ids of segment {@code i}, when it is a number. */
	protected static String[] byId(String table, String column, List<String> segments, int i) {
		if (segments.size() <= i) return new String[] { table, null };
		if (!segments.get(i).matches("\\d+")) return null;
		return new String[] { table, column + " = ?", segments.get(i) };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = resolve(uri);
		Cursor cursor = db.query(target[0], projection, where(target, selection), args(target, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] target = resolve(uri);
		ContentValues row = new ContentValues(values);
		// a row inserted under a parent's URI (mms/<id>/part) belongs to that parent
		if (target[1] != null && target.length == 3 && !target[1].startsWith("_id ")) row.put(target[1].substring(0, target[1].indexOf(' ')), target[2]);
		addColumns(target[0], row);
		long id = db.insert(target[0], null, row);
		if (id < 0) return null;
		inserted(target[0], id);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri.buildUpon().path(String.join("/", base(uri, target))).build(), id);
	}

	/** The URI path that rows of the target's table are read back under. */
	protected List<String> base(Uri uri, String[] target) {
		List<String> segments = new ArrayList<>(uri.getPathSegments());
		if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) segments.remove(segments.size() - 1);
		return segments;
	}

	private void addColumns(String table, ContentValues row) {
		List<String> columns = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (cursor.moveToNext()) columns.add(cursor.getString(1));
		}
		for (String key : row.keySet()) {
			if (!columns.contains(key) && key.matches("[A-Za-z_][A-Za-z0-9_]*")) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = resolve(uri);
		addColumns(target[0], values);
		int count = db.update(target[0], values, where(target, selection), args(target, selectionArgs));
		if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] target = resolve(uri);
		int count = db.delete(target[0], where(target, selection), args(target, selectionArgs));
		if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gives a null type here, whereas Android's providers answer with MIME types
		// such as vnd.android.cursor.dir/sms for the URIs they serve.
		return null;
	}
}
