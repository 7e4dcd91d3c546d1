/*
 * Mutable holder for one Android Cursor, null until a caller sets it.
 */
package app.core;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor = null;
}
