/*
 * Sums the file sizes in doInBackground and keeps the total in size; onPostExecute then formats it
 * into the view, so the second step relies on the first having run.
 */
package app.core;

import android.text.format.Formatter;
import android.widget.TextView;

import ccc71.sb.activities.main;

/**
 * Adds up the size of one type's backup files (every file of the backup folder whose name starts
 * with prefix: "call_log", "sms", "contact", "calendar", "wifi") and shows it in a text view of
 * the main screen.
 */
public final class UpdateBackupSizeTask extends CancelToken {
    public final main activity;
    public final String prefix;
    public final int textViewId;
    public long size;

    public UpdateBackupSizeTask(main activity, String prefix, int textViewId) {
        this.activity = activity;
        this.prefix = prefix;
        this.textViewId = textViewId;
    }

    @Override
    public Object doInBackground(Object... params) {
        long total = 0;
        StorageFile[] files = FileFactory.of(AppPrefs.getBackupFolder()).listFiles(null);
        // A folder that cannot be listed gives a total of 0 rather than an error.
        if (files != null) {
            for (StorageFile file : files) {
                // This is a plain prefix test, so prefix "sms" also counts "sms_old.zip".
                if (file.getName().startsWith(prefix)) {
                    // Negative lengths count as 0: files of 1000 and -1 bytes total 1000.
                    total += Math.max(file.length(), 0);
                }
            }
        }
        size = total;
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // Skips the view update once the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        TextView view = activity.findViewById(textViewId);
        if (view != null) {
            view.setText(Formatter.formatShortFileSize(activity, size));
        }
    }
}
