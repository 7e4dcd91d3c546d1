package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.core.AppPrefs;
import app.core.BackupListDialog;
import ccc71.sb.activities.main;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

@RunWith(RobolectricTestRunner.class)
public class CallLogJobsTest {
	private static final Uri CALLS = Uri.parse("content://call_log/calls");

	private static void call(String number, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("date", date);
		v.put("duration", 5);
		v.put("type", 1);
		AppRule.app().getContentResolver().insert(CALLS, v);
	}

	private static String calls() {
		StringBuilder s = new StringBuilder();
		// Ordering by date makes the result list numbers oldest first, for example "5550100
		// 5550101".
		try (Cursor c = AppRule.app().getContentResolver().query(CALLS, new String[]{"number"}, null, null, "date")) {
			while (c.moveToNext()) s.append(c.getString(0)).append(' ');
		}
		// trim drops the trailing space, and an empty log gives "".
		return s.toString().trim();
	}

	private static String[] backups() {
		String[] names = new File(AppPrefs.getBackupFolder()).list();
		// Sorting puts "call_log.txt" before every "call_log_..." name, because '.' sorts before
		// '_'.
		Arrays.sort(names);
		return names;
	}

	/** Two calls seeded, main started and one backup made through its button. */
	private static main startWithBackup() throws Exception {
		AppRule.prepare();
		call("5550100", 1600000000000L);
		call("5550101", 1700000000000L);
		main m = AppRule.startMain();
		m.findViewById(R.id.button_backup_call_log).performClick();
		StartApp.settle();
		return m;
	}

	/** The row of the backup list dialog showing the entry at position. */
	private static lib3c_browse_edit_item row(BackupListDialog list, int position) {
		ListView lv = list.findViewById(R.id.backups_list);
		return (lib3c_browse_edit_item) lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void backupWritesCallLogArchivesPreviousAndPrunes() throws Exception {
		main m = startWithBackup();
		List<String> lines = Files.readAllLines(new File(AppPrefs.getBackupFolder(), "call_log.txt").toPath());
		// The backup has three lines: a first line that reads "2" and then one calls line per
		// call.
		assertEquals(3, lines.size());
		assertEquals("2", lines.get(0));
		assertTrue(lines.get(1).startsWith("calls:") && lines.get(1).contains("number=NTU1MDEwMA=="));
		// an older backup beyond the limit (1 without the multi_backups purchase) is pruned
		new File(AppPrefs.getBackupFolder(), "call_log_2020-01-01_00-00-00.txt").createNewFile();
		// The second backup keeps the previous current file as a dated copy and removes the 2020
		// file, because only one older backup may stay.
		m.findViewById(R.id.button_backup_call_log).performClick();
		StartApp.settle();
		String[] names = backups();
		// On failure the message shows the actual names.
		assertEquals(Arrays.toString(names), 2, names.length);
		assertEquals("call_log.txt", names[0]);
		// The surviving dated name must match the timestamp pattern and must not be the 2020 file
		// that was pruned.
		assertTrue(names[1].matches("call_log_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt") && !names[1].startsWith("call_log_2020"));
		assertEquals("2 items on this device", AppRule.text(m, R.id.tv_current_call_log));
	}

	@Test
	public void restoreInsertsMissingCalls() throws Exception {
		main m = startWithBackup();
		// One call is deleted so the restore has a missing row to insert; the other call is still
		// there and must not be doubled.
		AppRule.app().getContentResolver().delete(CALLS, "number = ?", new String[]{"5550100"});
		m.findViewById(R.id.button_restore_call_log).performClick();
		StartApp.settle();
		BackupListDialog list = (BackupListDialog) ShadowDialog.getLatestDialog();
		// Row 0 is the current backup, call_log.txt.
		row(list, 0).checkBox.performClick();
		list.findViewById(R.id.button_ok).performClick();
		StartApp.settle();
		// The exact string proves that each call is present once.
		assertEquals("5550100 5550101", calls());
	}

	@Test
	public void restoreWithoutBackupChangesNothing() throws Exception {
		AppRule.prepare();
		call("5550100", 1600000000000L);
		main m = AppRule.startMain();
		m.findViewById(R.id.button_restore_call_log).performClick();
		StartApp.settle();
		BackupListDialog list = (BackupListDialog) ShadowDialog.getLatestDialog();
		// only the current backup is listed, and it does not exist
		assertEquals(1, ((ListView) list.findViewById(R.id.backups_list)).getAdapter().getCount());
		// Ticking the missing backup and confirming must leave the log as it was.
		row(list, 0).checkBox.performClick();
		list.findViewById(R.id.button_ok).performClick();
		StartApp.settle();
		assertEquals("5550100", calls());
	}

	@Test
	public void clearRemovesCallsOlderThanPickedDate() throws Exception {
		AppRule.prepare();
		call("5550100", 1600000000000L);
		call("5550101", 1700000000000L);
		main m = AppRule.startMain();
		m.findViewById(R.id.button_clear_call_log).performClick();
		// The clear button shows an alert dialog with a date field rather than starting an
		// activity.
		AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dateDialog.findViewById(R.id.dd_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January; the cutoff falls between the two seeded dates, so only the older
		// call is removed.
		picker.updateDate(2022, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picked date reach the date field before OK is pressed.
		ShadowLooper.idleMainLooper();
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// A second dialog asks for confirmation before anything is deleted.
		assertTrue(confirm != dateDialog && confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("5550101", calls());
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageListsAndDeletesBackup() throws Exception {
		main m = startWithBackup();
		m.findViewById(R.id.button_backup_call_log).performClick();
		StartApp.settle();
		assertEquals(2, backups().length);
		m.findViewById(R.id.button_manage_call_log).performClick();
		StartApp.settle();
		BackupListDialog list = (BackupListDialog) ShadowDialog.getLatestDialog();
		ListView lv = list.findViewById(R.id.backups_list);
		assertEquals(2, lv.getAdapter().getCount());
		lib3c_browse_edit_item dated = row(list, 1);
		// Dated backups hide the checkbox and offer only delete.
		assertEquals(android.view.View.GONE, dated.checkBox.getVisibility());
		assertTrue(dated.nameView.getText().toString().startsWith("call_log_"));
		dated.deleteButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("[call_log.txt]", Arrays.toString(backups()));
		// The open dialog's adapter drops the deleted entry too.
		assertEquals(1, lv.getAdapter().getCount());
	}
}
