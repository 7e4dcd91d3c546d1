/*
 * Owns the SQLite database of queued events through an SQLiteOpenHelper. The helper enables
 * foreign keys, creates every table on first open and, when the schema version changes, drops all
 * tables and recreates them, losing stored data. Callers get the writable database from
 * getDatabase and wrap multi-step work in runInTransaction. They add to dropped-event counters
 * with recordDropped and look up a destination's row id with getTransportContextId. Rows of
 * events, event_metadata and event_payloads are tied to their parent rows by ON DELETE CASCADE, so
 * deleting a transport context or an event also deletes the rows that belong to it.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

/**
 * Event store kept in SQLite: destinations in transport_contexts, events in events (large payloads
 * in event_payloads, metadata in event_metadata), dropped-event counts in log_event_dropped and the
 * last metrics upload time in global_log_event_state.
 */
public class EventStore {
    /** Source of the current time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    /**
     * Raising this makes onUpgrade run, which drops every table and rebuilds the schema empty, so
     * stored events and counts are lost.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * Run in order by onCreate. Each index statement follows its table, since an index needs the
     * table to exist. log_event_dropped's primary key (log_source, reason) allows one counter per
     * pair, which recordDropped relies on.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
            + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)",
        "CREATE UNIQUE INDEX contexts_backend_priority_extras ON transport_contexts(backend_name, priority, extras)",
        "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
            + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
            + " payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, payload_encoding TEXT,"
            + " inline BOOLEAN NOT NULL DEFAULT 1,"
            + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)",
        "CREATE INDEX events_backend_id ON events(context_id)",
        "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
            + " value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)",
        "CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL,"
            + " bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,"
            + " PRIMARY KEY (sequence_num, event_id))",
        "CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL,"
            + " events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))",
        "CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)",
    };

    /**
     * Tables listed children before parents, for onUpgrade to drop.
     */
    private static final String[] TABLES = {
        "event_payloads", "event_metadata", "events", "transport_contexts", "log_event_dropped", "global_log_event_state"
    };

    public final StoreLimits limits;
    public final Clock clock;
    /** Name of the app the stored metrics belong to. */
    public final ValueSupplier storeName;
    private final SQLiteOpenHelper helper;

    public EventStore(Context context, String databaseName, StoreLimits limits) {
        // The short constructor uses the wall clock and the app's package name as the store name.
        this(context, databaseName, limits, System::currentTimeMillis, context.getPackageName());
    }

    public EventStore(Context context, String databaseName, StoreLimits limits, Clock clock, String storeName) {
        this.limits = limits;
        this.clock = clock;
        // The name is captured once and returned unchanged by every call of the supplier.
        this.storeName = () -> storeName;
        // SQLiteOpenHelper does not open the file here; that happens on the first getDatabase
        // call.
        this.helper = new SQLiteOpenHelper(context, databaseName, null, SCHEMA_VERSION) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // SQLite has foreign keys off unless each connection enables them. onConfigure
                // runs on every open, so the CASCADE clauses always take effect.
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
                // The metrics window starts when the store is created.
                ContentValues state = new ContentValues();
                // The start time comes from the injected clock, so a custom Clock decides it; this
                // single row is the only one onCreate writes.
                state.put("last_metrics_upload_ms", EventStore.this.clock.getTime());
                db.insert("global_log_event_state", null, state);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Both version numbers are ignored: any version change drops everything and calls
                // onCreate, which also resets the metrics start time.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
                onCreate(db);
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on first use, so this call may do disk
        // work.
        return helper.getWritableDatabase();
    }

    /** Runs function with the database inside one transaction and returns its result. */
    public Object runInTransaction(Function function) {
        // A Function that throws skips setTransactionSuccessful, so endTransaction rolls
        // everything back and the exception propagates; a normal return commits.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the events of logSource dropped for reason. */
    public void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        // Both key values are bound as strings, the reason by its number and never its ordinal.
        String[] key = {logSource, Integer.toString(reason.number)};
        // The existence check and the insert or update share one transaction on this connection,
        // so they commit or roll back together.
        db.beginTransaction();
        try {
            boolean exists;
            try (Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key)) {
                // Any row for the pair means an update; (log_source, reason) is the primary key,
                // so at most one such row exists.
                exists = cursor.getCount() > 0;
            }
            if (exists) {
                // The count is added in SQL: recording 3 and then 2 for the same source and reason
                // leaves events_dropped_count at 5.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                        + " WHERE log_source = ? AND reason = ?", new Object[] {count, logSource, reason.number});
            } else {
                // The first drop for a pair creates the row, with count as its starting value.
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Row id of the destination in transport_contexts, or null when it has none yet. */
    public static Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String[] args;
        // In SQL, = never matches NULL, so a missing extras needs "is null" and one argument
        // fewer.
        if (context.extras == null) {
            selection.append(" and extras is null");
            // Priority is stored as PriorityMapping.toValue of the priority, so the lookup must
            // convert it the same way.
            args = new String[] {context.backendName, String.valueOf(PriorityMapping.toValue(context.priority))};
        } else {
            selection.append(" and extras = ?");
            // Extras are compared as their Base64 text with the DEFAULT flags, which wrap lines
            // and add a trailing newline, so rows match only if they were written with the same
            // encoding.
            args = new String[] {context.backendName, String.valueOf(PriorityMapping.toValue(context.priority)),
                    Base64.encodeToString(context.extras, Base64.DEFAULT)};
        }
        try (Cursor cursor = db.query("transport_contexts", new String[] {"_id"}, selection.toString(), args,
                null, null, null)) {
            // Only the first match is read; no row gives null.
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        }
    }
}
