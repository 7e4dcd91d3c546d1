package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/** Opens the screens of the navigation drawer. */
public final class NavHelper {
    private NavHelper() {
    }

    /** Opens the screen of the entry sectionId (an activity of this app or of another one). */
    public static void openGroup(Activity activity, int sectionId) {
        IconUtils.loadGroups(activity);
        NavGroup group = IconUtils.getGroup(sectionId);
        Intent intent = group != null ? group.getIntent(activity) : null;
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "Cannot open section " + sectionId, e);
        }
    }
}
