/*
 * Stand-in for Android's MMS provider (content://mms, mms/part, mms/<id>/part, mms/<id>/addr),
 * see TableProvider. A part's bytes live in a file named by its _data column.
 */
package host.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class MmsProvider extends TableProvider {
	public static final String AUTHORITY = "mms";

	@Override
	protected String[] schema() {
		return new String[] {
			"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
				+ " msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER,"
				+ " m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER,"
				+ " st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER, ct_cls INTEGER,"
				+ " resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, text_only INTEGER DEFAULT 0)",
			"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
				+ " chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)",
			"CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER, address TEXT,"
				+ " type INTEGER, charset INTEGER)" };
	}

	@Override
	protected String[] target(List<String> segments) {
		if (segments.isEmpty() || segments.get(0).matches("\\d+")) {
			if (segments.size() == 2 && segments.get(1).equals("part")) return new String[] { "part", "mid = ?", segments.get(0) };
			if (segments.size() == 2 && segments.get(1).equals("addr")) return new String[] { "addr", "msg_id = ?", segments.get(0) };
			return segments.size() > 1 ? null : byId("pdu", "_id", segments, 0);
		}
		if (segments.get(0).equals("part")) return byId("part", "_id", segments, 1);
		if (segments.get(0).equals("addr")) return byId("addr", "_id", segments, 1);
		return null;
	}

	@Override
	protected List<String> base(Uri uri, String[] target) {
		return target[0].equals("pdu") ? super.base(uri, target) : Arrays.asList(target[0]);
	}

	private File partFile(long id) {
		File dir = new File(getContext().getFilesDir(), "mms-parts");
		dir.mkdirs();
		return new File(dir, "PART_" + id);
	}

	@Override
	protected void inserted(String table, long id) {
		if (table.equals("part")) db.execSQL("UPDATE part SET _data = ? WHERE _id = ? AND ct NOT LIKE 'text/%'",
				new Object[] { partFile(id).getAbsolutePath(), id });
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> segments = uri.getPathSegments();
		if (segments.size() != 2 || !segments.get(0).equals("part")) throw new FileNotFoundException(uri.toString());
		String path = null;
		try (Cursor cursor = db.rawQuery("SELECT _data FROM part WHERE _id = ?", new String[] { segments.get(1) })) {
			if (cursor.moveToFirst()) path = cursor.getString(0);
		}
		if (path == null) throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}
}
