/*
 * Wraps AlertBuilder calls so that each one returns this DialogBuilder. A list dialog can then be
 * set up in one chain and shown with buildDialog.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/** AlertBuilder of the list dialogs (favourites, network locations). */
public class DialogBuilder extends AlertBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setDialogTitle(int titleId) {
        setTitleRes(titleId);
        return this;
    }

    public DialogBuilder setDialogAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        setAdapter(adapter, listener);
        return this;
    }

    /** Creates and shows the dialog; see AlertBuilder.show(boolean, OnDismissListener). */
    public AlertDialog buildDialog(boolean cancelOnTouchOutside, DialogInterface.OnDismissListener onDismiss) {
        return show(cancelOnTouchOutside, onDismiss);
    }
}
