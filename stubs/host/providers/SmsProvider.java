/* Stand-in for Android's SMS provider (content://sms), see TableProvider. */
package host.providers;

import java.util.List;

public class SmsProvider extends TableProvider {
	public static final String AUTHORITY = "sms";

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
				+ " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
				+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)" };
	}

	@Override
	protected String[] target(List<String> segments) {
		// Only sms and sms/<id> resolve here; Android's provider also takes sms/inbox, sms/sent
		// and its other folders.
		return byId("sms", "_id", segments, 0);
	}
}
