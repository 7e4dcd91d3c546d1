/*
 * Declares what a shortcut host needs from an app: the list of groups, the intent returned for a
 * chosen item, a check of an item's requirement, a way to start what the item still lacks, and a
 * custom launch. When that launch returns false, the host falls back to the default launch intent.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The shortcut groups an app offers (lib3c.ui.lib3c_shortcuts) and how they are opened. */
public interface ShortcutProvider {
    NavGroup[] getAllShortcuts();

    /** The intent answering a shortcut request for item, or null when the item needs none. */
    Intent getIntentForResult(Context context, NavGroup item, int suggested, Intent result, int requirement, int request);

    boolean isRequirementFullfilled(Context context, NavGroup item);

    /** Starts what item still needs before it can be used; false when nothing was started. */
    boolean startFollowUpActivityForResult(Activity activity, NavGroup item, int requirement, Intent intent);

    /** Opens item in its own way; false when the default launch intent is to be used. */
    boolean startActivityForShortcut(Activity activity, NavGroup item, Intent destination);
}
