/*
 * Reacts to a choice in a dialog's network place drop-down. It applies the selection to the
 * dialog, then starts a sign-in or a document tree request depending on the kind of place chosen.
 * For storage access it registers itself with the activity, so the picked address later lands in
 * the input field.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import lib3c.ui.browse.activities.lib3c_google_drive_access;
import lib3c.ui.widgets.lib3c_drop_down;

public final class DriveSpinnerListener implements SpinnerCallback, ActivityResultHandler {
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

		// The position indexes the kinds array, so the drop-down entries must be in the same order
		// as that array.
		int kind = NetworkPlaceKinds.values(7)[position];
		Activity target = this.activity;
		if (kind == NetworkPlaceKinds.GOOGLE_DRIVE) {
			lib3c_google_drive_access.GoogleSignIn(target);
		} else if (kind == NetworkPlaceKinds.STORAGE_ACCESS) {
			((SettingsHost) target).setResultHandler(this);
			DocumentTreeAccess.requestAccess(target);
		}
	}

	/**
	 * The tree picked for storage access (request 10001, its grant kept by the settings screen) is the
	 * address; a permission answer (no data) is not for this dialog.
	 */
	@Override
	public final void handleResult(Intent data, boolean ok) {
		if (data != null) {
			this.input.setText(data.getData().toString());
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}
	}
}
