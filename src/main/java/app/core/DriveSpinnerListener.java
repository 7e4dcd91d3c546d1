package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import lib3c.ui.browse.activities.lib3c_google_drive_access;
import lib3c.ui.widgets.lib3c_drop_down;

public final class DriveSpinnerListener implements SpinnerCallback {
	public final AlertDialog dialog;
	public final ViewGroup container;
	public final EditText input;
	public final Activity activity;

	public DriveSpinnerListener(AlertDialog alertDialog, ViewGroup viewGroup, EditText editText, Activity activity) {
		this.dialog = alertDialog;
		this.container = viewGroup;
		this.input = editText;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(lib3c_drop_down drop_down, int position) {

		SpinnerUtils.applySelection(this.dialog, this.container, this.input, position);

		int choice = Choices.values(7)[position];
		Activity target = this.activity;
		if (choice == 5) {
			lib3c_google_drive_access.GoogleSignIn(target);
		} else if (choice == 4) {
			DriveHelper.requestAccess(target);
		}
	}
}
