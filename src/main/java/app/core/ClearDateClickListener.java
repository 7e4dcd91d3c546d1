/*
 * Two-step clear: the first click shows the shared date view in a dialog. Its OK pushes the shown
 * date to the picker's listener, then opens a ConfirmDialog whose Dispatcher performs the delete.
 * Kind 0 maps to Dispatcher 25, and any other kind to 26.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import lib3c.ui.widgets.lib3c_drop_date;

/**
 * Clear buttons of the call-log (0) and SMS (1) sections: shows the date picker view, then asks to
 * confirm deleting what is older than the picked date. The panel's date listener (TaskRouter
 * 24/26) keeps panel.query on that date; Dispatcher 25 (call log) or 26 (SMS) does the clear.
 */
public final class ClearDateClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final PanelTask panel;
    public final lib3c_drop_date datePicker;
    public final View dateView;
    public final int kind;

    public ClearDateClickListener(PanelTask panel, lib3c_drop_date datePicker, View dateView, int kind) {
        this.panel = panel;
        this.datePicker = datePicker;
        this.dateView = dateView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        main activity = (main) panel.target;
        // the view may still sit in a previous dialog
        if (dateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dateView.getParent()).removeView(dateView);
        }
        new AlertDialog.Builder(activity)
                .setView(dateView)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** OK of the date dialog. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        main activity = (main) panel.target;
        // the shown date counts even when the user did not change it
        if (datePicker.listener != null) {
            // Done before the confirm dialog, so panel.query already holds the date when the
            // Dispatcher runs.
            datePicker.listener.onDateChanged(datePicker, datePicker.getCurrentDate());
        }
        new ConfirmDialog(activity, activity.getString(R.string.text_confirm_delete), new Dispatcher(kind == 0 ? 25 : 26, panel), true);
    }
}
