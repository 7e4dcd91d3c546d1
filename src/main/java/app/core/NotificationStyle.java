package app.core;

import androidx.core.app.NotificationCompat;

/**
 * Style of a notification built by NotificationBuilder: an expanded text (none when text is
 * null) of at most maxLines lines.
 */
public final class NotificationStyle {
    public final int maxLines;
    public final boolean bigText;
    public CharSequence text;

    public NotificationStyle(int maxLines, boolean bigText) {
        this.maxLines = maxLines;
        this.bigText = bigText;
    }

    /** The androidx style, or null when there is nothing to expand. */
    NotificationCompat.Style toCompat() {
        if (text == null) {
            return null;
        }
        if (bigText) {
            return new NotificationCompat.BigTextStyle().bigText(text);
        }
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        String[] lines = text.toString().split("\n");
        for (int i = 0; i < lines.length && i < maxLines; i++) {
            inbox.addLine(lines[i]);
        }
        return inbox;
    }
}
