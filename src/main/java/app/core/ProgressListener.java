/*
 * Turns ProgressTracker's progress reports into a ProgressDialog. The constructor finds an
 * activity and context from the owner, and onPreExecute shows the dialog only over an activity
 * that is not finishing. onProgressUpdate copies the volatile progress fields into the dialog on
 * the main thread. onPostExecute and onCancelled close the dialog. If no dialog could be shown,
 * every step after onPreExecute finds dialog null and does nothing.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.FutureTask;

import lib3c.lib3c_root;

/**
 * Base of the tasks that show a progress dialog while they work (restores, imports, support requests).
 * The owner is an activity, a fragment or a context; the dialog is shown only over a running activity.
 * Subclasses implement doInBackground() and dismiss the dialog in onPostExecute (dismissDialog, onDone or
 * hideProgress).
 */
public abstract class ProgressListener extends ProgressTracker {
    /** The same future as task, under the name the backup engines use. */
    public final FutureTask<Object> future = task;
    /**
     * Null unless the owner is an activity, or a fragment with one attached.
     */
    public final Activity activity;
    public final Context context;
    /**
     * The application context when there is one, otherwise the owner's context itself.
     */
    public final Context appContext;
    public final String title;
    public final int iconRes;
    public final boolean cancelable;
    public final boolean indeterminate;
    /**
     * Set only after the dialog was shown; null before that and after dismissal.
     */
    public ProgressDialog dialog;

    /**
     * Takes the title as a resource, resolved in the private constructor.
     */
    protected ProgressListener(Object owner, int titleRes, int iconRes, boolean cancelable, boolean indeterminate) {
        this(owner, null, titleRes, iconRes, cancelable, indeterminate);
    }

    protected ProgressListener(Object owner, String title, int iconRes) {
        // A text title gives a cancelable dialog with a bar, not a spinner.
        this(owner, title, 0, iconRes, true, false);
    }

    private ProgressListener(Object owner, String title, int titleRes, int iconRes, boolean cancelable, boolean indeterminate) {
        Activity ownerActivity = null;
        Context ownerContext = null;
        // An Activity is used as it is, and a Fragment gives its activity. Other Contexts are used
        // as contexts, and anything else falls back to lib3c_root's app context. A fragment
        // without an activity is not a Context, so it also gets the app context.
        if (owner instanceof Activity) {
            ownerActivity = (Activity) owner;
        } else if (owner instanceof androidx.fragment.app.Fragment) {
            ownerActivity = ((androidx.fragment.app.Fragment) owner).getActivity();
        }
        if (ownerActivity != null) {
            ownerContext = ownerActivity;
        } else if (owner instanceof Context) {
            ownerContext = (Context) owner;
        } else {
            ownerContext = lib3c_root.getAppContext();
        }
        this.activity = ownerActivity;
        this.context = ownerContext;
        this.appContext = ownerContext != null && ownerContext.getApplicationContext() != null ? ownerContext.getApplicationContext() : ownerContext;
        // A given title wins over titleRes; the resource is read only when there is a context to
        // read it.
        if (title == null && titleRes != 0 && ownerContext != null) {
            title = ownerContext.getString(titleRes);
        }
        this.title = title;
        // The progress text starts as the title.
        this.progressText = title;
        this.iconRes = iconRes;
        this.cancelable = cancelable;
        this.indeterminate = indeterminate;
    }

    /** The work of the task, on the background thread. */
    public abstract void doInBackground();

    @Override
    public Object doInBackground(Object... params) {
        // Runs the subclass work and always returns null, so onPostExecute receives null.
        doInBackground();
        return null;
    }

    @Override
    public void onPreExecute() {
        // Without a live activity, no dialog is shown but the task still runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Showing can fail when the activity's window is gone; the failure is logged and the task
        // goes on without a dialog.
        try {
            ProgressDialog d = new ProgressDialog(activity);
            d.setTitle(title);
            if (iconRes != 0) d.setIcon(iconRes);
            d.setIndeterminate(indeterminate);
            // A spinner for unknown length, a horizontal bar otherwise.
            d.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(false);
            if (cancelable) {
                // Back or cancel on the dialog is passed on as cancel(false).
                d.setOnCancelListener(di -> cancel(false));
            }
            d.show();
            // Assigned only once show succeeded, so later updates never touch a dialog that failed
            // to appear.
            dialog = d;
        } catch (Exception e) {
            Log.w("3c.lib", "Cannot show progress dialog for " + title, e);
        }
    }

    @Override
    public void onProgressUpdate() {
        // Read once into a local, since dismissDialog may clear the field meanwhile.
        ProgressDialog d = dialog;
        if (d == null || !d.isShowing()) {
            return;
        }
        if (!indeterminate) {
            // The maximum is kept at least 1: a progressMax of 0 shows as a bar of 0 out of 1.
            d.setMax(Math.max(progressMax, 1));
            d.setProgress(progressValue);
        }
        // The secondary text, such as the file inside an item, is shown in place of the main one
        // when set.
        String message = secondaryMessage != null ? secondaryMessage : progressMessage;
        if (message != null) {
            d.setMessage(message);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        dismissDialog();
    }

    @Override
    public void onCancelled() {
        dismissDialog();
    }

    public void dismissDialog() {
        ProgressDialog d = dialog;
        // Cleared before dismissing, so a second call finds nothing to dismiss.
        dialog = null;
        if (d != null) {
            try {
                d.dismiss();
            } catch (Exception ignored) {
                // the window may be gone with its activity
            }
        }
    }

    /**
     * Same as dismissDialog, under the name some subclasses call.
     */
    public void onDone() {
        dismissDialog();
    }

    /**
     * Same as dismissDialog.
     */
    public void hideProgress() {
        dismissDialog();
    }
}
