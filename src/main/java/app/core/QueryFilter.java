/*
 * Builds a where clause by appending conditions joined with AND, keeping their "?" values apart as
 * string arguments. The clause and arguments can be passed to a ContentResolver, and delete
 * applies them to several URIs.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * A where clause built from conditions joined with AND, each with "?" placeholders whose values
 * are kept apart as selection arguments: addCondition("date <= ?", time).
 */
public final class QueryFilter {
    /**
     * Holds the conditions; empty means no filter.
     */
    private final StringBuilder selection = new StringBuilder();
    /**
     * Placeholder values, in the order their conditions were added.
     */
    private final ArrayList<String> args = new ArrayList<>();

    /**
     * Values must match the condition's "?" marks in number and order; this is not checked.
     * addCondition("date <= ?", 100).addCondition("type = ?", 2) gives "(date <= ?) AND (type =
     * ?)" with "100" and "2".
     */
    public QueryFilter addCondition(String condition, Object... values) {
        if (selection.length() != 0) {
            selection.append(" AND ");
        }
        // Parentheses keep an OR inside one condition from binding across the AND.
        selection.append('(').append(condition).append(')');
        for (Object value : values) {
            // Every value is sent as text; a null value becomes "null".
            args.add(String.valueOf(value));
        }
        return this;
    }

    public boolean isEmpty() {
        return selection.length() == 0;
    }

    /** The where clause, or null when there is no condition. */
    public String getSelection() {
        return isEmpty() ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        // Null when empty, matching getSelection.
        return isEmpty() ? null : args.toArray(new String[0]);
    }

    /** Deletes the rows of each URI that match; returns how many were deleted. */
    public int delete(ContentResolver resolver, String[] uris) {
        int count = 0;
        // Each URI is deleted on its own. When the filter is empty the selection is null, which
        // deletes every row of that URI.
        for (String uri : uris) {
            try {
                count += resolver.delete(Uri.parse(uri), getSelection(), getSelectionArgs());
            } catch (RuntimeException e) {
                // A failure on one URI is logged and skipped; the count sums the URIs that
                // succeeded.
                Log.w("3c.sb", "Failed to clear " + uri, e);
            }
        }
        return count;
    }
}
