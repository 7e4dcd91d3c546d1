package app.core;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Brings the notification state in line with the settings after the shortcut notification was
 * turned on or off: the channels exist, and the shortcut notification (10101) is gone when the
 * shortcut is off. Called by reflection from SettingsTask.
 */
public final class NotificationSettingsHelper {
    /** Id of the shortcut notification posted by lib3c_shortcut_service. */
    public static final int SHORTCUT_NOTIFICATION_ID = 10101;

    private NotificationSettingsHelper() {
    }

    public static void updateSettings(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannels.create(context, manager, "general");
        NotificationChannels.create(context, manager, "hidden");
        if (AppPrefs.getShortcutId(context) == -1) {
            manager.cancel(SHORTCUT_NOTIFICATION_ID);
        }
    }
}
