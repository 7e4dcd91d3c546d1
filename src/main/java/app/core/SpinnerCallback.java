/*
 * Single callback that receives the drop-down and the picked position.
 */
package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/** Told when the user picks an entry of a lib3c_drop_down. */
public interface SpinnerCallback {
    void onItemSelected(lib3c_drop_down dropDown, int position);
}
