/*
 * Runs a three-page wizard in one activity. showPage swaps the page fragment inside a frame, and
 * the choices are kept in public fields that onClick checks before moving on. Back steps one page
 * down, Next on each page needs that page's choice, and the last page builds the result intent
 * from all of them. selectedBackup, selectedAccounts, destination and defaultAccount are filled
 * from outside this class, which only resets and reads them.
 */
package ccc71.sb.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.core.BaseActivity;
import app.core.CalendarBackupsFragment;
import app.core.CalendarRestoreFragment;
import app.core.SelectDestinationFragment;

import ccc71.sb.R;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;

import java.util.ArrayList;

/**
 * Calendar restore, in three pages: pick a backup (CalendarBackupsFragment), tick the calendars of
 * that backup to restore (CalendarRestoreFragment), then the destination calendar
 * (SelectDestinationFragment; a new local calendar is offered when none is the app's). Returns to
 * main (request 103) the extras "backup" (BackupFile), "destination" (Account) and "accounts"
 * (Account[]).
 */
public class dialog_restore_calendar extends BaseActivity implements View.OnClickListener {
	public BackupFile selectedBackup;
	/** Destination used when none is checked. */
	public Account defaultAccount;
	/** Checked destination calendar. */
	public Account destination;
	/** Calendars of the backup to restore. */
	public final ArrayList<Account> selectedAccounts = new ArrayList<>();
	public int page;
	public int containerId;
	public Button buttonBack;
	public Button buttonNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pages are rebuilt from the start rather than restored
		super.onCreate(null);
		setTitle(R.string.title_restore_calendar);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		Button[] buttons = addButtonRow(layout, this, R.string.text_previous, 0);
		buttonBack = buttons[0];
		buttonNext = buttons[1];
		setContentView(layout);

		showPage(0);
	}

	public void showPage(int page) {
		this.page = page;
		Fragment fragment;
		// Any page number other than 0 or 1 shows the destination page.
		switch (page) {
			case 0:
				fragment = new CalendarBackupsFragment();
				break;
			case 1:
				fragment = new CalendarRestoreFragment();
				break;
			default:
				// Cleared each time this page opens, so a calendar checked on an earlier visit
				// does not carry over.
				destination = null;
				fragment = new SelectDestinationFragment();
				break;
		}
		// Back is disabled on the first page, so page never goes below 0; Next reads OK only on
		// page 2.
		buttonBack.setEnabled(page != 0);
		buttonNext.setText(page == 2 ? android.R.string.ok : R.string.text_next);
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	@Override
	public void onClick(View view) {
		if (view == buttonBack) {
			showPage(page - 1);
		} else if (view == buttonNext) {
			if (page == 0) {
				// Without a picked backup, Next does nothing.
				if (selectedBackup != null) {
					// the calendars to restore are picked again for another backup
					selectedAccounts.clear();
					showPage(1);
				}
			} else if (page == 1) {
				// At least one calendar must be ticked to reach the destination page.
				if (!selectedAccounts.isEmpty()) showPage(2);
			} else {
				// A checked calendar wins, then defaultAccount; with neither, OK does nothing and
				// the screen stays open.
				Account target = destination != null ? destination : defaultAccount;
				if (target == null) return;
				Intent data = new Intent();
				data.putExtra("backup", selectedBackup);
				data.putExtra("destination", target);
				// The list is copied into an array, the Parcelable[] form this extra needs.
				data.putExtra("accounts", (Parcelable[]) selectedAccounts.toArray(new Account[0]));
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			// Any other view that reports a click here cancels.
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
