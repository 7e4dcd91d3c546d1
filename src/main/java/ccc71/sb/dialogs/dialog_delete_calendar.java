/*
 * Shows one fragment page above an OK button. When OK is pressed with at least one calendar
 * chosen, it packs the public fields selectedAccounts and beforeDate into the result intent. Both
 * fields are set from outside this class, which only reads them.
 */
package ccc71.sb.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.BaseActivity;
import app.core.SelectDestinationFragment;

import ccc71.sb.R;
import ccc71.sb.data.Account;

import java.util.Date;

/**
 * Calendar clear: tick calendars and pick a date (SelectDestinationFragment lists the events that
 * would go). Returns to main (request 104) the extras "calendars" (Account[]), "date" and
 * "empty" (no date picked: all their events go).
 */
public class dialog_delete_calendar extends BaseActivity implements View.OnClickListener {
	public Account[] selectedAccounts = new Account[0];
	/** Events starting before it are deleted; null deletes all. */
	public Date beforeDate;
	public Button buttonOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the page is rebuilt rather than restored
		super.onCreate(null);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		int containerId = View.generateViewId();
		container.setId(containerId);
		layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		// addButtonRow is given only the OK label; onClick treats every other view that reports a
		// click as cancel.
		buttonOk = addButtonRow(layout, this, android.R.string.ok)[0];
		setContentView(layout);

		// Committed on every creation; since no saved state is passed up, no earlier fragment is
		// restored alongside this one.
		getSupportFragmentManager().beginTransaction().replace(containerId, new SelectDestinationFragment()).commit();
	}

	@Override
	public void onClick(View view) {
		if (view == buttonOk) {
			// With no calendar chosen, OK is ignored and the screen stays open.
			if (selectedAccounts.length == 0) return;
			Intent data = new Intent();
			data.putExtra("calendars", (Parcelable[]) selectedAccounts);
			// No date sends 0 with empty set to true, so the receiver must read empty rather than
			// test the date; a picked date sends its milliseconds since the epoch.
			data.putExtra("date", beforeDate != null ? beforeDate.getTime() : 0L);
			data.putExtra("empty", beforeDate == null);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
