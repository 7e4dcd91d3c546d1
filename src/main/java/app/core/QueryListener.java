/*
 * Single-method callback that is handed a QueryEvent through onQuery.
 */
package app.core;

public interface QueryListener {
    void onQuery(QueryEvent event);
}
