/*
 * Reuses the shared general settings fragment as is; the empty public constructor lets the
 * framework re-create it.
 */
package ccc71.sb.prefs;

import lib3c.ui.settings.fragments.lib3c_general_fragment;

/** The general settings page of the app, opened from the main screen's backup limit icon. */
public class general_fragment extends lib3c_general_fragment {
    public general_fragment() {
    }
}
