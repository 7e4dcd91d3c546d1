/*
 * Immutable pair of an event kind and the SQLiteQuery it concerns.
 */
package app.core;

import android.database.sqlite.SQLiteQuery;

/** A query about to be run by a cursor (kind 1), handed to a QueryListener to bind its arguments. */
public final class QueryEvent {
    /**
     * 1 when a cursor is about to run the query.
     */
    public final int kind;
    /**
     * The query whose arguments the listener binds.
     */
    public final SQLiteQuery query;

    public QueryEvent(int kind, SQLiteQuery query) {
        this.kind = kind;
        this.query = query;
    }
}
