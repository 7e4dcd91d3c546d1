/*
 * Builds an alert dialog from a message, an optional title and either yes/no or a single OK
 * button, and registers itself for clicks and cancel. Every exit funnels into answer, which lets
 * only the first event through and then calls the callback with true only for the positive button.
 * While shown, the dialog is published as PendingDialog.current, and that slot is cleared when the
 * dialog is answered.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import ccc71.sb.R;

/**
 * Asks the user to confirm and reports the answer once to the callback: true for the positive
 * button, false for the negative one or when the dialog is cancelled. kind names the question
 * (0 for a free one); without a message, kinds ask to confirm a deletion. The dialog shows at once.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    /** Lock shared by the dialogs so that each reports a single answer. */
    public static final Object SHARED = new Object();

    public final int kind;
    public final BooleanCallback callback;
    public final AlertDialog dialog;
    public boolean answered;

    /**
     * @param messageOrKind a string resource holding the question, or the kind of a deletion
     *                      to confirm
     */
    public ConfirmDialog(Activity activity, int messageOrKind, BooleanCallback callback) {
        // An int with a non-zero top byte is read as a string resource and becomes the message
        // with kind 0. Any other value, such as 3, becomes the kind, and the message is the delete
        // confirmation.
        this(activity, isResource(messageOrKind) ? 0 : messageOrKind,
                activity.getString(isResource(messageOrKind) ? messageOrKind : R.string.text_confirm_delete),
                callback, true, null);
    }

    public ConfirmDialog(Activity activity, String message, BooleanCallback callback, boolean withNo) {
        this(activity, 0, message, callback, withNo, null);
    }

    public ConfirmDialog(Activity activity, int kind, String message, BooleanCallback callback) {
        this(activity, kind, message, callback, true, null);
    }

    /**
     * @param withNo false shows a single OK button
     * @param title  dialog title, or null for none
     */
    public ConfirmDialog(Activity activity, int kind, String message, BooleanCallback callback, boolean withNo, CharSequence title) {
        this.kind = kind;
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setOnCancelListener(this);
        if (title != null) {
            builder.setTitle(title);
        }
        if (withNo) {
            builder.setPositiveButton(android.R.string.yes, this);
            builder.setNegativeButton(android.R.string.no, this);
        } else {
            builder.setPositiveButton(android.R.string.ok, this);
        }
        dialog = builder.create();
        // A finishing activity gets no dialog shown and no PendingDialog entry, so the callback
        // gets no answer from it.
        if (!activity.isFinishing()) {
            dialog.show();
            PendingDialog.current = dialog;
        }
    }

    /**
     * Android resource ids carry a non-zero package byte in the top 8 bits, whereas small kinds
     * shift down to 0.
     */
    private static boolean isResource(int id) {
        return (id >>> 24) != 0;
    }

    private void answer(boolean yes) {
        // The flag is tested and set under the shared lock so that a click followed by a cancel
        // reports only once; the callback then runs outside the lock.
        synchronized (SHARED) {
            if (answered) {
                return;
            }
            answered = true;
        }
        // Clears the slot only if it still points at this dialog, leaving a newer dialog's entry
        // alone.
        if (PendingDialog.current == dialog) {
            PendingDialog.current = null;
        }
        if (callback != null) {
            callback.onResult(yes);
        }
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        answer(which == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void onCancel(DialogInterface d) {
        answer(false);
    }
}
