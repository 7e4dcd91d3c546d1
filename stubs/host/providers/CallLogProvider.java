/* Stand-in for Android's call log provider (content://call_log/calls), see TableProvider. */
package host.providers;

import java.util.List;

public class CallLogProvider extends TableProvider {
	public static final String AUTHORITY = "call_log";

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER DEFAULT 1,"
				+ " date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER,"
				+ " numberlabel TEXT, countryiso TEXT, is_read INTEGER DEFAULT 0, geocoded_location TEXT, normalized_number TEXT,"
				+ " formatted_number TEXT, features INTEGER DEFAULT 0, subscription_id TEXT)" };
	}

	@Override
	protected String[] target(List<String> segments) {
		return !segments.isEmpty() && segments.get(0).equals("calls") ? byId("calls", "_id", segments, 1) : null;
	}
}
