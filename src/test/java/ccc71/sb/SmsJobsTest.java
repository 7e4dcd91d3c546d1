/*
 * Runs the SMS backup, restore, clear and manage flows of the main screen against Robolectric's
 * SMS and MMS providers and files in the backup folder. Helpers seed provider rows, write backup
 * files in the app's text format, and read rows back ordered by date. Restore and clear need the
 * default-SMS role. A test therefore makes the role available, starts the job, and answers the
 * role request the activity started. The job runs only after that answer, so provider contents are
 * checked both before and after it.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import app.core.AppPrefs;
import app.core.BackupListDialog;
import ccc71.sb.activities.main;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {
	/**
	 * The SMS provider uri that sms() inserts into and bodies() reads from.
	 */
	private static final Uri SMS = Uri.parse("content://sms");

	private static void sms(String address, long date, String body) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("date", date);
		v.put("type", 1);
		v.put("body", body);
		AppRule.app().getContentResolver().insert(SMS, v);
	}

	/**
	 * MMS dates are stored in seconds, unlike SMS dates in milliseconds. The clear test therefore
	 * passes the SMS values divided by a thousand for matching messages.
	 */
	private static void mms(long dateSeconds) {
		ContentValues v = new ContentValues();
		v.put("date", dateSeconds);
		v.put("msg_box", 1);
		AppRule.app().getContentResolver().insert(Uri.parse("content://mms"), v);
	}

	/**
	 * Joins the body of every SMS row in date order, each followed by "|". Two rows give
	 * "Hello|See you|", and no rows give nothing at all.
	 */
	private static String bodies() {
		StringBuilder s = new StringBuilder();
		try (Cursor c = AppRule.app().getContentResolver().query(SMS, new String[]{"body"}, null, null, "date")) {
			while (c.moveToNext()) s.append(c.getString(0)).append('|');
		}
		return s.toString();
	}

	/**
	 * Counts every row the given provider uri returns.
	 */
	private static int count(String uri) {
		try (Cursor c = AppRule.app().getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
			return c.getCount();
		}
	}

	private static File backup(String name) {
		return new File(AppPrefs.getBackupFolder(), name);
	}

	/** A backup file as the app writes them: the count, then "sms:col=base64,..." rows (or "type:col=..."). */
	private static void writeBackup(String name, String... rows) throws Exception {
		// The first line is the row count. A row without a colon gets the "sms:" type prefix. Each
		// ";"-separated pair keeps its text up to and including "=" as is, followed by the Base64
		// of the value and a comma. A typed row's prefix sits in its first pair's kept text, so
		// "mms_part:mid=7" writes "mms_part:mid=" and then the encoded "7".
		StringBuilder s = new StringBuilder().append(rows.length).append('\n');
		for (String row : rows) {
			if (row.indexOf(':') < 0) s.append("sms:");
			for (String pair : row.split(";")) {
				int eq = pair.indexOf('=');
				s.append(pair, 0, eq + 1).append(Base64.getEncoder().encodeToString(pair.substring(eq + 1).getBytes(StandardCharsets.UTF_8))).append(',');
			}
			s.append('\n');
		}
		Files.write(backup(name).toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sorting by name gives the tests a fixed order, for example dated "sms_" text archives before
	 * "sms_mms.zip".
	 */
	private static String[] backups() {
		String[] names = new File(AppPrefs.getBackupFolder()).list();
		Arrays.sort(names);
		return names;
	}

	private static void makeRoleAvailable() {
		shadowOf(AppRule.app().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
	}

	/** Answers the default-SMS role request the app started: granted or not. */
	private static void answerRoleRequest(main m, int requestCode, boolean granted) throws Exception {
		// The request code tells the two jobs apart: the tests expect 101 for restore and 102 for
		// clear.
		ShadowActivity.IntentForResult request = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		// Granting records the held role and also makes the app the default SMS package, so both
		// checks report the app.
		if (granted) {
			shadowOf(AppRule.app().getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
			ShadowTelephony.ShadowSms.setDefaultSmsPackage(m.getPackageName());
		}
		// Delivering the result lets the paused job continue, and settling runs it to its end.
		shadowOf(m).receiveResult(request.intent, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		StartApp.settle();
	}

	/** Opens the restore list, ticks its first (newest) entry and presses OK. */
	private static void restoreNewest(main m) throws Exception {
		restore(m, 0);
	}

	/** Opens the restore list, ticks the entries at these rows and presses OK. */
	private static void restore(main m, int... rows) throws Exception {
		m.findViewById(R.id.button_restore_sms).performClick();
		StartApp.settle();
		BackupListDialog list = (BackupListDialog) ShadowDialog.getLatestDialog();
		ListView lv = list.findViewById(R.id.backups_list);
		// Each row's view is built from the adapter and its checkbox clicked, which ticks that
		// backup before OK starts the restore.
		for (int row : rows) ((lib3c_browse_edit_item) lv.getAdapter().getView(row, null, lv)).checkBox.performClick();
		list.findViewById(R.id.button_ok).performClick();
		StartApp.settle();
	}

	@Test
	public void backupArchivesPreviousAndPrunes() throws Exception {
		AppRule.prepare();
		sms("5550100", 1600000000000L, "Hello");
		main m = AppRule.startMain();
		// Written after startMain, these files stand in the folder as an earlier sms.txt, an
		// earlier sms_mms.zip and two dated 2020 archives.
		writeBackup("sms.txt", "address=5550100;date=1500000000000;type=1;body=Old;thread_id=1");
		Files.write(backup("sms_mms.zip").toPath(), new byte[0]);
		backup("sms_2020-01-01_00-00-00.txt").createNewFile();
		backup("sms_mms_2020-01-01_00-00-00.zip").createNewFile();
		m.findViewById(R.id.button_backup_sms).performClick();
		StartApp.settle();
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
		// the previous backup is kept under its date, the one of 2020 is pruned (1 kept unpaid)
		String[] names = backups();
		assertEquals(Arrays.toString(names), 2, names.length);
		assertTrue(names[0].matches("sms_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt") && !names[0].startsWith("sms_2020"));
		// SmsBackup's id column is "" (left empty): the messages count 0, so the backup stops
		// before archiving sms_mms.zip and writes no new sms.txt / sms_mms.zip
		assertEquals("sms_mms.zip", names[1]);
		assertEquals("0 items on this device", AppRule.text(m, R.id.tv_current_sms));
	}

	@Test
	public void restoreAsksForDefaultSmsRoleThenRestores() throws Exception {
		AppRule.prepare();
		makeRoleAvailable();
		main m = AppRule.startMain();
		writeBackup("sms.txt", "_id=1;thread_id=1;address=5550100;date=1600000000000;type=1;read=1;body=Hello",
				"_id=2;thread_id=2;address=5550101;date=1700000000000;type=2;read=1;body=See you");
		// The restore waits for the role answer, so no SMS exists until request 101 is granted.
		restoreNewest(m);
		assertEquals("", bodies());
		answerRoleRequest(m, 101, true);
		assertEquals("Hello|See you|", bodies());
	}

	@Test
	public void restoreKeepsSmsWithoutThreadAndMmsTextParts() throws Exception {
		AppRule.prepare();
		makeRoleAvailable();
		main m = AppRule.startMain();
		// The mms row's first pair has no column name before its value 7, and the part and address
		// rows refer to that 7 through mid and msg_id. The SMS row has no thread_id and must still
		// be restored.
		writeBackup("sms.txt", "_id=1;address=5550100;date=1600000000000;type=1;body=Hello",
				"mms:=7;thread_id=3;date=1600000000;msg_box=1", "mms_part:mid=7;seq=0;text=Hi there",
				"mms_addr:msg_id=7;address=5550100;type=137");
		restoreNewest(m);
		answerRoleRequest(m, 101, true);
		assertEquals("Hello|", bodies());
		// Only the text column of the restored MMS part is checked.
		assertEquals("Hi there;", AppRule.rows(Uri.parse("content://mms/part"), "text"));
	}

	@Test
	public void restoreOfSeveralBackupsReportsAnEarlierFailure() throws Exception {
		AppRule.prepare();
		makeRoleAvailable();
		main m = AppRule.startMain();
		// The bare sms.txt holds no valid backup, while the dated file does. Both rows are ticked,
		// the valid one restores, and the last toast still reports the failure of the other.
		Files.write(backup("sms.txt").toPath(), "not a backup\n".getBytes(StandardCharsets.UTF_8));
		writeBackup("sms_2020-01-01_00-00-00.txt", "_id=1;thread_id=1;address=5550100;date=1500000000000;type=1;body=Old");
		restore(m, 0, 1);
		answerRoleRequest(m, 101, true);
		assertEquals("Old|", bodies());
		assertEquals(m.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreFailsWhenNotDefaultSmsAppOrWithoutBackup() throws Exception {
		AppRule.prepare();
		makeRoleAvailable();
		// Another package is the default and the role request is refused, so the restore stops
		// with the default-SMS failure toast and inserts nothing.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.messages");
		main m = AppRule.startMain();
		writeBackup("sms.txt", "_id=1;thread_id=1;address=5550100;date=1600000000000;type=1;body=Hello");
		restoreNewest(m);
		answerRoleRequest(m, 101, false);
		assertEquals(m.getString(R.string.text_fail_default_sms), ShadowToast.getTextOfLatestToast());
		assertEquals("", bodies());
		// the app is the default now, but the picked backup is gone
		backup("sms.txt").delete();
		restoreNewest(m);
		// Granting this time lets the job run, but it ends with the generic failure toast and
		// still restores nothing.
		answerRoleRequest(m, 101, true);
		assertEquals(m.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("", bodies());
	}

	@Test
	public void clearByDateDeletesOlderMessages() throws Exception {
		AppRule.prepare();
		makeRoleAvailable();
		sms("5550100", 1600000000000L, "Hello");
		sms("5550101", 1700000000000L, "See you");
		mms(1600000000L);
		mms(1700000000L);
		main m = AppRule.startMain();
		m.findViewById(R.id.button_clear_sms).performClick();
		// The clear flow chains three dialogs, each taken as the latest one: a date dialog whose
		// date field opens a picker, the picker itself, and a final confirmation.
		AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dateDialog.findViewById(R.id.dd_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero. The chosen date lies after the earlier SMS and
		// MMS but not after the later ones, as the results below show.
		picker.updateDate(2022, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		// Nothing is deleted before the role answer. After request 102 is granted, the older SMS
		// and one MMS are gone.
		assertEquals(2, count("content://mms"));
		answerRoleRequest(m, 102, true);
		assertEquals("See you|", bodies());
		assertEquals(1, count("content://mms"));
	}

	@Test
	public void manageListsAndDeletesBackup() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		writeBackup("sms.txt", "address=5550100;date=1600000000000;type=1;body=Hello;thread_id=1");
		writeBackup("sms_2020-01-01_00-00-00.txt", "address=5550100;date=1500000000000;type=1;body=Old;thread_id=1");
		backup("sms_mms_2020-01-01_00-00-00.zip").createNewFile();
		m.findViewById(R.id.button_manage_sms).performClick();
		StartApp.settle();
		BackupListDialog list = (BackupListDialog) ShadowDialog.getLatestDialog();
		ListView lv = list.findViewById(R.id.backups_list);
		// The list holds sms.txt and the dated text archive but not the zip, so it shows two rows.
		// The dated row's checkbox is hidden here, since this list only manages backups.
		assertEquals(2, lv.getAdapter().getCount());
		lib3c_browse_edit_item dated = (lib3c_browse_edit_item) lv.getAdapter().getView(1, null, lv);
		assertEquals("sms_2020-01-01_00-00-00.txt", dated.nameView.getText().toString());
		assertEquals(android.view.View.GONE, dated.checkBox.getVisibility());
		// Delete asks for confirmation. After it, the file is gone from the folder and the adapter
		// drops to one row.
		dated.deleteButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("[sms.txt]", Arrays.toString(backups()));
		assertEquals(1, lv.getAdapter().getCount());
	}
}
