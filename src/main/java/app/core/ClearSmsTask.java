/*
 * Deletes on the background thread. Afterwards it dismisses its dialog, reports, refreshes the SMS
 * section and posts DelayedAction 24 to run 250 ms later.
 */
package app.core;

import android.content.ContentResolver;
import android.os.Handler;

import ccc71.sb.R;
import ccc71.sb.activities.main;

/**
 * Progress-dialog task clearing the SMS/MMS messages dated up to date (ms), once the app is the
 * default SMS app; then the SMS section is set up again. MMS dates are in seconds.
 */
public final class ClearSmsTask extends ProgressListener {
    public final main mainActivity;
    public final long date;
    public int deleted;

    public ClearSmsTask(main mainActivity, Object owner, long date) {
        super(owner, R.string.button_clear, R.drawable.sms, false, true);
        this.mainActivity = mainActivity;
        this.date = date;
    }

    @Override
    public void doInBackground() {
        ContentResolver resolver = appContext.getContentResolver();
        deleted = new QueryFilter().addCondition("date <= ?", date).delete(resolver, new String[]{"content://sms"});
        // MMS dates are compared in seconds: 90,500 ms becomes 90, since integer division drops
        // the rest. deleted sums both counts.
        deleted += new QueryFilter().addCondition("date <= ?", date / 1000).delete(resolver, new String[]{"content://mms"});
    }

    @Override
    public void onPostExecute(Object result) {
        // Dismissed before the finishing check, so the dialog does not outlive a closing activity.
        dismissDialog();
        if (mainActivity.isFinishing()) {
            return;
        }
        // Success is shown whatever deleted holds.
        DocumentFileFactory.showMessage(mainActivity, R.string.text_op_success);
        mainActivity.initSmsSection();
        new Handler().postDelayed(new DelayedAction(24, mainActivity), 250);
    }
}
