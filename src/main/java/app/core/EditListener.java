/*
 * A single callback that hands the tapped lib3c_browse_edit_item to the listener.
 */
package app.core;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/** Told when the edit button of a list row (lib3c_browse_edit_item) is tapped. */
public interface EditListener {
    void onEditClick(lib3c_browse_edit_item item);
}
