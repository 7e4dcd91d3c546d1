package app.core;

import android.view.View;

import ccc71.sb.R;

/**
 * The button handler of a backup list dialog; wrapper is that dialog. OK in restore mode starts
 * the dialog's restore, then the dialog closes; any other button closes it.
 */
public final class TaskHolder implements View.OnClickListener {
    public final Object wrapper;

    public TaskHolder(TaskWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        TaskWrapper dialog = (TaskWrapper) wrapper;
        if (v.getId() == R.id.button_ok && dialog.selectedEntry != null) {
            dialog.onRestore();
        }
        dialog.dismiss();
    }
}
