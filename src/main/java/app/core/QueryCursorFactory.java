/*
 * Builds cursors for SQLite queries and reports each query to a listener. Every call to newCursor
 * sends a QueryEvent with code 1 and the query to listener.onQuery, then returns a plain
 * SQLiteCursor over the same driver, table and query.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
  public final int type;
  public final QueryListener listener;

  public QueryCursorFactory(QueryListener queryListener, int type) {
    this.type = type;
    this.listener = queryListener;
  }

  @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
  public final Cursor newCursor(
          final SQLiteDatabase db,
          final SQLiteCursorDriver driver,
          final String editTable,
          final SQLiteQuery query) {
    // Both branches do the same thing, so type does not change the result.
    switch (this.type) {
      case 0:
        QueryEvent event = new QueryEvent(1, query);
        this.listener.onQuery(event);
        return new SQLiteCursor(driver, editTable, query);
      default:
        QueryEvent event2 = new QueryEvent(1, query);
        this.listener.onQuery(event2);
        return new SQLiteCursor(driver, editTable, query);
    }
  }
}
