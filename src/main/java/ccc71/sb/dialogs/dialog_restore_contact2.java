/*
 * Drives a two-page contact restore inside one activity. showPage swaps the fragment in a frame
 * and sets the buttons. The public fields selectedFile and selectedContacts are filled from
 * outside this class; onClick reads them to decide whether to move on or finish. The Google
 * account list is read once at creation, and a spinner offers it only on the contacts page. OK
 * packs the backup, the ticked contacts and the chosen account name into the result.
 */
package ccc71.sb.dialogs;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.core.BaseActivity;
import app.core.ContactFragment;
import app.core.FileFragment;

import ccc71.sb.R;
import ccc71.sb.data.BackupFile;
import ccc71.sb.data.ContactId;

import java.util.ArrayList;

/**
 * Contact restore, in two pages: pick a contact backup (FileFragment), then tick its contacts
 * (ContactFragment) and optionally a Google account to file them under. Returns to main (request
 * 105) the extras "backup" (BackupFile), "contacts" (ContactId[]) and "account" (name or null).
 */
public class dialog_restore_contact2 extends BaseActivity implements View.OnClickListener {
	public BackupFile backupFile;
	public String selectedFile;
	public ContactId[] selectedContacts;
	public int page;
	public int containerId;
	public Spinner accountSpinner;
	public String[] accountNames;
	public Button buttonBack;
	public Button buttonNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pages are rebuilt from the start rather than restored
		super.onCreate(null);
		setTitle(R.string.title_restore_contact);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		// optional Google account; the first entry files the contacts under none
		ArrayList<String> names = new ArrayList<>();
		// Spinner position n maps to accountNames[n], so real accounts start at position 1.
		names.add("-");
		try {
			// When listing fails, only the placeholder is left, which keeps the spinner hidden on
			// page 1.
			for (android.accounts.Account account : AccountManager.get(this).getAccountsByType("com.google")) {
				names.add(account.name);
			}
		} catch (Exception ignored) {
			// no permission to list accounts
		}
		accountNames = names.toArray(new String[0]);
		accountSpinner = new Spinner(this);
		accountSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, accountNames));
		layout.addView(accountSpinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button[] buttons = addButtonRow(layout, this, R.string.text_previous, 0);
		buttonBack = buttons[0];
		buttonNext = buttons[1];
		setContentView(layout);

		showPage(0);
	}

	public void showPage(int page) {
		this.page = page;
		Fragment fragment;
		if (page == 0) {
			fragment = new FileFragment();
			buttonNext.setText(R.string.text_next);
		} else {
			// A fresh BackupFile is made from selectedFile each time page 1 opens; only fileName
			// is set, so count stays 0 and label stays null.
			backupFile = new BackupFile();
			backupFile.fileName = selectedFile;
			// Picks from an earlier visit are dropped, so OK does nothing until contacts are
			// ticked again.
			selectedContacts = new ContactId[0];
			fragment = new ContactFragment();
			buttonNext.setText(android.R.string.ok);
		}
		buttonBack.setEnabled(page != 0);
		// Shown only on page 1 and only when at least one account was found; with just the
		// placeholder there is nothing to choose.
		accountSpinner.setVisibility(page != 0 && accountNames.length > 1 ? View.VISIBLE : View.GONE);
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	@Override
	public void onClick(View view) {
		if (view == buttonBack) {
			// Back always returns to page 0, the only earlier page.
			showPage(0);
		} else if (view == buttonNext) {
			if (page == 0) {
				// Nothing happens until a file has been picked.
				if (selectedFile != null) showPage(1);
			} else if (selectedContacts != null && selectedContacts.length != 0) {
				// Position 0 (the placeholder) and -1 (nothing selected) both send a null account;
				// position 2 sends accountNames[2], the second account found.
				int account = accountSpinner.getSelectedItemPosition();
				Intent data = new Intent();
				data.putExtra("backup", backupFile);
				data.putExtra("contacts", (Parcelable[]) selectedContacts);
				data.putExtra("account", account > 0 ? accountNames[account] : null);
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
