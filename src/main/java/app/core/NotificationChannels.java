package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the app's notification channels (API 26+): "hidden" at minimum importance, the others
 * ("general", "shortcut", ...) at low importance, without sound.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static void create(Context context, NotificationManager manager, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager == null || channelId == null) {
            return;
        }
        if (manager.getNotificationChannel(channelId) != null) {
            return;
        }
        int importance = "hidden".equals(channelId) ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_LOW;
        String name = channelId.isEmpty() ? channelId : Character.toUpperCase(channelId.charAt(0)) + channelId.substring(1);
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setShowBadge(false);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
    }
}
