/*
 * A callback for a row's check box, given the row and its new state.
 */
package app.core;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/** Told when the check box of a list row (lib3c_browse_edit_item) is ticked or cleared. */
public interface ItemCheckListener {
    void onItemChecked(lib3c_browse_edit_item item, boolean checked);
}
