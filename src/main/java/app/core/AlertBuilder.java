/*
 * Builder whose setters return AlertBuilder so calls can chain. Its show records the shown dialog
 * in PendingDialog.current, one static slot shared by every dialog built here. The dismiss
 * listener empties that slot and then forwards to the caller's listener.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog builder of the app: the dialog it shows becomes PendingDialog.current until it is
 * dismissed.
 */
public class AlertBuilder extends AlertDialog.Builder {
    public AlertBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public AlertBuilder setIconRes(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    public AlertBuilder setTitleRes(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    public AlertBuilder setPositive(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    public AlertBuilder setNegative(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * The plain show() is not cancelled by an outside touch and has no caller dismiss listener.
     */
    @Override
    public AlertDialog show() {
        return show(false, null);
    }

    /**
     * Creates and shows the dialog.
     *
     * @param cancelOnTouchOutside whether a touch outside the dialog cancels it
     * @param onDismiss            told when the dialog goes, or null
     */
    public AlertDialog show(boolean cancelOnTouchOutside, final DialogInterface.OnDismissListener onDismiss) {
        final AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The slot is emptied only while it still holds this dialog, so dismissing an older dialog
        // does not forget a newer one shown after it.
        dialog.setOnDismissListener(d -> {
            if (PendingDialog.current == dialog) {
                PendingDialog.current = null;
            }
            if (onDismiss != null) {
                onDismiss.onDismiss(d);
            }
        });
        dialog.show();
        PendingDialog.current = dialog;
        return dialog;
    }
}
