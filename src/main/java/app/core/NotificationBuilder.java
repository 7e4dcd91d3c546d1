package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Notification built from public fields (small icon and time in notification, flags through
 * setFlag); build() hands them to NotificationCompat.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    /** Holds the small icon, the time and the flags. */
    public final Notification notification = new Notification();
    public int priority;
    public int color;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public CharSequence contentTitle;
    public boolean showWhen = true;
    public String channelId;
    public NotificationStyle style;

    public NotificationBuilder(Context context) {
        this.context = context;
        notification.when = System.currentTimeMillis();
    }

    /** Texts longer than 5 KiB are cut, as Android would. */
    public static CharSequence limitLength(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public Notification build() {
        NotificationCompat.Builder builder = channelId != null
                ? new NotificationCompat.Builder(context, channelId)
                : new NotificationCompat.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setPriority(priority)
                .setColor(color)
                .setContentIntent(contentIntent)
                .setContentTitle(contentTitle)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, false);
        }
        if (style != null) {
            NotificationCompat.Style compat = style.toCompat();
            if (compat != null) {
                builder.setStyle(compat);
            }
        }
        Notification result = builder.build();
        result.flags |= notification.flags;
        return result;
    }
}
