/*
 * Robolectric tests drive main's contact buttons for backup, restore, clear and manage against the
 * contacts provider and the backup folder. Contacts are seeded through the raw_contacts and data
 * URIs with the contact and data helpers. Each test calls AppRule.prepare first, and every click
 * is followed by StartApp.settle before anything is checked. For a restore, the test builds
 * dialog_restore_contact2 from the intent main started and presses through its pages. It then
 * hands the dialog's result back to main.onActivityResult with request code 105 itself. Checks
 * read provider rows through AppRule.rows, files in the backup folder and the latest toast.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import app.core.AppPrefs;
import app.core.ContactBackupsDialog;
import ccc71.sb.activities.main;
import ccc71.sb.data.BackupFile;
import ccc71.sb.data.ContactId;
import ccc71.sb.dialogs.dialog_restore_contact2;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
	/**
	 * Base URIs of the raw-contact and data tables; tests write through them and read the same
	 * tables back with AppRule.rows.
	 */
	static final Uri RAW = Uri.parse("content://com.android.contacts/raw_contacts");
	static final Uri DATA = Uri.parse("content://com.android.contacts/data");

	/**
	 * Inserts one raw contact in the "local" account plus its name and phone data rows, and
	 * returns the raw id parsed from the last path segment of the insert URI. The first contact of
	 * a prepared test is raw 1, which the tests rely on when they delete or update by "_id = 1".
	 */
	private static long contact(String name, String phone) {
		ContentValues v = new ContentValues();
		v.put("account_name", "local");
		long raw = Long.parseLong(AppRule.app().getContentResolver().insert(RAW, v).getLastPathSegment());
		data(raw, "vnd.android.cursor.item/name", name);
		data(raw, "vnd.android.cursor.item/phone_v2", phone);
		return raw;
	}

	/**
	 * A byte[] value goes to data15 and anything else is cast to String for data1, so any other
	 * type throws ClassCastException.
	 */
	private static void data(long raw, String mime, Object value) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", mime);
		if (value instanceof byte[]) v.put("data15", (byte[]) value);
		else v.put("data1", (String) value);
		AppRule.app().getContentResolver().insert(DATA, v);
	}

	/**
	 * Starts main, presses the contact backup button and settles, so contact.txt and contact.zip
	 * are in the backup folder when the caller gets main back.
	 */
	private static main backedUp() throws Exception {
		main m = AppRule.startMain();
		m.findViewById(R.id.button_backup_contact).performClick();
		StartApp.settle();
		return m;
	}

	@Test
	public void backupWritesContactsAndPhotos() throws Exception {
		AppRule.prepare();
		long raw = contact("Ada Lovelace", "5550100");
		data(raw, "vnd.android.cursor.item/photo", new byte[] { 1, 2, 3 });
		main m = backedUp();
		File dir = new File(AppPrefs.getBackupFolder());
		String txt = new String(Files.readAllBytes(new File(dir, "contact.txt").toPath()));
		// The text opens with the record count line, then CRLF-ended fields of record id 1. The
		// photo is not inlined but written as a BLOB reference to the zip entry "1-data15", which
		// the next check finds in contact.zip.
		assertTrue(txt, txt.startsWith("1\nid:1\r\nname:Ada Lovelace\r\n") && txt.contains("data15:BLOB:1-data15"));
		try (ZipFile zip = new ZipFile(new File(dir, "contact.zip"))) {
			assertNotNull(zip.getEntry("1-data15"));
		}
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restorePutsBackTickedContactsByName() throws Exception {
		AppRule.prepare();
		data(contact("Ada Lovelace", "5550100"), "vnd.android.cursor.item/photo", new byte[] { 1, 2, 3 });
		contact("Bob Smith", "5550101");
		contact("Alan Turing", "5550102");
		main m = backedUp();
		// Ada stays without her phone and photo; Bob and Alan are gone
		AppRule.app().getContentResolver().delete(DATA, "raw_contact_id = 1 AND mimetype != ?", new String[] { "vnd.android.cursor.item/name" });
		AppRule.app().getContentResolver().delete(RAW, "_id > 1", null);
		// The added account gives the restore dialog's account spinner a second entry, which
		// setSelection(1) picks below; the expected raw rows then carry that account name.
		Shadows.shadowOf(AccountManager.get(AppRule.app())).addAccount(new android.accounts.Account("me@example.com", "com.google"));

		m.findViewById(R.id.button_restore_contact).performClick();
		// Robolectric records a started activity instead of launching it, so the dialog is built
		// from the recorded intent and its result must be passed to main by hand with the same
		// request code.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(m).getNextStartedActivityForResult();
		assertEquals(105, started.requestCode);
		dialog_restore_contact2 d = Robolectric.buildActivity(dialog_restore_contact2.class, started.intent).setup().get();
		StartApp.settle();
		// Row 0 of the first page is the contact.txt backup; ticking it and pressing Next loads
		// its contacts into the same list.
		AppRule.row((ListView) d.findViewById(R.id.list), 0).checkBox.performClick(); // contact.txt
		d.buttonNext.performClick();
		StartApp.settle();
		ListView contacts = d.findViewById(R.id.list);
		assertEquals("Bob Smith", AppRule.row(contacts, 2).nameView.getText().toString());
		// Bob is expected at row 2; unticking him keeps him out of the result, so only Ada and
		// Alan come back.
		AppRule.row(contacts, 2).checkBox.performClick(); // untick Bob
		d.accountSpinner.setSelection(1);
		d.buttonNext.performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(d).getResultCode());

		m.onActivityResult(105, Shadows.shadowOf(d).getResultCode(), Shadows.shadowOf(d).getResultIntent());
		StartApp.settle();
		// Ada is not duplicated: her kept name row gains only the missing phone and the 3-byte
		// photo, Alan is recreated, and both raw rows carry the picked account.
		assertEquals("Ada Lovelace|me@example.com;Alan Turing|me@example.com;", AppRule.rows(RAW, "display_name", "account_name"));
		assertEquals("Ada Lovelace|null;5550100|null;null|3;Alan Turing|null;5550102|null;", AppRule.rows(DATA, "data1", "length(data15)"));
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
	}

	/** Restores every contact of contact.txt through the restore screens. */
	private static void restoreAll(main m) throws Exception {
		// Same flow as the restore test but with nothing unticked and no account picked: the
		// backup in row 0 is ticked, the second Next accepts the contact list as shown, and the
		// result goes to main with request code 105.
		m.findViewById(R.id.button_restore_contact).performClick();
		dialog_restore_contact2 d = Robolectric.buildActivity(dialog_restore_contact2.class, Shadows.shadowOf(m).getNextStartedActivityForResult().intent).setup().get();
		StartApp.settle();
		AppRule.row((ListView) d.findViewById(R.id.list), 0).checkBox.performClick();
		d.buttonNext.performClick();
		StartApp.settle();
		d.buttonNext.performClick();
		m.onActivityResult(105, Shadows.shadowOf(d).getResultCode(), Shadows.shadowOf(d).getResultIntent());
		StartApp.settle();
	}

	@Test
	public void restoreKeepsApostrophesAndFindsTheContact() throws Exception {
		AppRule.prepare();
		contact("Siobhan O'Hara", "5550100");
		restoreAll(backedUp());
		// The apostrophe must survive both the backup text and the lookup of the existing contact
		// by name; single raw and data rows show nothing was added twice.
		assertEquals("Siobhan O'Hara;", AppRule.rows(RAW, "display_name"));
		assertEquals("Siobhan O'Hara;5550100;", AppRule.rows(DATA, "data1"));
	}

	@Test
	public void backupKeepsNamelessContactsAndRestoreFillsTheMatchingRawContact() throws Exception {
		AppRule.prepare();
		contact("Ada Lovelace", "5550100");
		ContentValues v = new ContentValues();
		v.put("account_name", "local");
		// A raw contact with a phone row but no name row; the success toast below shows the backup
		// does not stop at it.
		data(Long.parseLong(AppRule.app().getContentResolver().insert(RAW, v).getLastPathSegment()), "vnd.android.cursor.item/phone_v2", "5550199");
		main m = backedUp();
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
		// Ada's raw contact 1 now belongs to contact 2, as after joining contacts
		v.put("contact_id", 2);
		AppRule.app().getContentResolver().update(RAW, v, "_id = 1", null);
		restoreAll(m);
		// After the restore, raw 1 still has exactly one name and one phone row, and the nameless
		// contact's 5550199 appears on raw 2 and again on a new raw 3.
		assertEquals("2|5550199;1|Ada Lovelace;1|5550100;3|5550199;", AppRule.rows(DATA, "raw_contact_id", "data1"));
	}

	@Test
	public void clearDeletesAllContactsOnceConfirmed() throws Exception {
		AppRule.prepare();
		contact("Ada Lovelace", "5550100");
		main m = AppRule.startMain();
		m.findViewById(R.id.button_clear_contact).performClick();
		// The negative button must leave the contact in place before the positive run is tried.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StartApp.settle();
		assertEquals("Ada Lovelace;", AppRule.rows(RAW, "display_name"));
		m.findViewById(R.id.button_clear_contact).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("", AppRule.rows(RAW, "display_name") + AppRule.rows(DATA, "data1"));
		// The current-contact line starts with a count of 0 once everything is gone.
		assertTrue(AppRule.text(m, R.id.tv_current_contact).startsWith("0 "));
	}

	@Test
	public void manageListsAndDeletesBackups() throws Exception {
		AppRule.prepare();
		contact("Ada Lovelace", "5550100");
		main m = backedUp();
		m.findViewById(R.id.button_backup_contact).performClick();
		StartApp.settle();
		File dir = new File(AppPrefs.getBackupFolder());
		// Each backup writes a .txt and .zip pair; the second backup moves the earlier pair to
		// dated names, giving four files.
		assertEquals(4, dir.list().length); // contact.txt/.zip and the older contact_<date>.txt/.zip

		m.findViewById(R.id.button_manage_contact).performClick();
		StartApp.settle();
		ContactBackupsDialog list = (ContactBackupsDialog) ShadowDialog.getLatestDialog();
		// The manage list has one row per backup, not per file; deleting the older row, once
		// confirmed, removes both of its files and its row.
		assertEquals(2, list.listView.getAdapter().getCount());
		lib3c_browse_edit_item older = AppRule.row(list.listView, 1);
		assertTrue(older.nameView.getText().toString().startsWith("contact_"));
		older.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals(2, dir.list().length);
		assertTrue(new File(dir, "contact.txt").exists() && new File(dir, "contact.zip").exists());
		assertEquals(1, list.listView.getAdapter().getCount());
	}

	@Test
	public void restoreResultWithoutBackupOrContactsDoesNothing() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		// Dialogs already shown are counted first, so only new ones fail the final check.
		int dialogs = ShadowDialog.getShownDialogs().size();
		BackupFile backup = new BackupFile();
		backup.fileName = "contact.txt";
		// A result with a backup but no contacts, then one with contacts but no backup, must each
		// be ignored: no toast and no extra dialog follow.
		m.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("backup", backup));
		m.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("contacts", new ContactId[] { new ContactId() }));
		StartApp.settle();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
