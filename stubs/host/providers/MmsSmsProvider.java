/* Stand-in for Android's mms-sms provider: threadID?recipient=... gives one thread id per recipient set. */
package host.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.TreeSet;

public class MmsSmsProvider extends TableProvider {
	public static final String AUTHORITY = "mms-sms";

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)" };
	}

	@Override
	protected String[] target(List<String> segments) {
		return segments.size() == 1 && segments.get(0).equals("threadID") ? new String[] { "threads", "recipients = ?" } : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (target(uri.getPathSegments()) == null) throw new IllegalArgumentException("Unknown URI " + uri);
		// The sorted, de-duplicated addresses themselves are the thread key, so one number written
		// two ways gets two threads; Android's provider keys threads on canonical address ids and
		// matches phone numbers loosely.
		String recipients = String.join(" ", new TreeSet<>(uri.getQueryParameters("recipient")));
		ContentValues row = new ContentValues();
		row.put("recipients", recipients);
		db.insertWithOnConflict("threads", null, row, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
		return db.query("threads", new String[] { "_id" }, "recipients = ?", new String[] { recipients }, null, null, null);
	}
}
