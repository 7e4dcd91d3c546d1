package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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

import app.core.AppPrefs;
import app.core.CalendarBackupsDialog;
import ccc71.sb.activities.main;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;
import ccc71.sb.dialogs.dialog_delete_calendar;
import ccc71.sb.dialogs.dialog_restore_calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
	static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
	static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	/** 2023-11-14 and 2023-11-21, a week apart. */
	static final long OLD = 1700000000000L, NEW = 1700600000000L;

	/**
	 * event() writes calendar_id 1, which relies on Home being the first calendar inserted into
	 * the empty provider.
	 */
	private static void seed() {
		ContentValues c = new ContentValues();
		c.put("account_name", "local");
		c.put("account_type", "LOCAL");
		c.put("name", "Home");
		c.put("calendar_displayName", "Home");
		AppRule.app().getContentResolver().insert(CALENDARS, c);
		event("Dentist", OLD);
		event("Party", NEW);
	}

	private static void event(String title, long start) {
		ContentValues e = new ContentValues();
		e.put("calendar_id", 1);
		e.put("title", title);
		e.put("dtstart", start);
		// Each event lasts one hour (3,600,000 ms).
		e.put("dtend", start + 3600000);
		e.put("eventTimezone", "UTC");
		AppRule.app().getContentResolver().insert(EVENTS, e);
	}

	private static main backedUp() throws Exception {
		main m = AppRule.startMain();
		// The backup runs in the background, so settle waits for the file to be written before the
		// caller reads it.
		m.findViewById(R.id.button_backup_calendar).performClick();
		StartApp.settle();
		return m;
	}

	/** Starts the activity main asked for with request code, as Android would. */
	private static <T extends Activity> T started(main m, Class<T> type, int requestCode) throws Exception {
		// Takes the recorded launch off the queue. Asserting its request code proves main asked
		// with the expected one: 103 for restore, 104 for clear.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(m).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// Building the activity from the recorded intent passes main's extras on to the dialog.
		T d = Robolectric.buildActivity(type, started.intent).setup().get();
		StartApp.settle();
		return d;
	}

	private static void answer(main m, int requestCode, Activity d) throws Exception {
		// Hands over the code and data that the dialog gave to setResult, the same as a result
		// delivered by Android.
		m.onActivityResult(requestCode, Shadows.shadowOf(d).getResultCode(), Shadows.shadowOf(d).getResultIntent());
		StartApp.settle();
	}

	@Test
	public void backupWritesCalendarsAndEvents() throws Exception {
		AppRule.prepare();
		seed();
		main m = backedUp();
		String txt = new String(Files.readAllBytes(new File(AppPrefs.getBackupFolder(), "calendar.txt").toPath()));
		String[] lines = txt.split("\n");
		// The backup has four lines: a first line that reads "2", one calendars line and then one
		// events line per event.
		assertEquals(4, lines.length);
		assertEquals("2", lines[0]);
		assertTrue(lines[1].startsWith("calendars:") && lines[2].startsWith("events:") && lines[3].startsWith("events:"));
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
		// The counter on main is refreshed after the backup and now starts with 2.
		assertTrue(AppRule.text(m, R.id.tv_current_calendar).startsWith("2 "));
	}

	@Test
	public void restorePutsEventsIntoNewLocalCalendar() throws Exception {
		AppRule.prepare();
		seed();
		main m = backedUp();
		// Removing every event leaves something for the restore to put back.
		AppRule.app().getContentResolver().delete(EVENTS, null, null);

		m.findViewById(R.id.button_restore_calendar).performClick();
		dialog_restore_calendar d = started(m, dialog_restore_calendar.class, 103);
		assertEquals("calendar.txt", d.selectedBackup.fileName); // the current backup, listed first
		// Next moves from choosing the backup to the list of its calendars, which loads in the
		// background, hence the settle.
		d.buttonNext.performClick();
		StartApp.settle();
		ListView calendars = d.findViewById(R.id.list);
		// Home is the only calendar in the backup.
		assertEquals(1, calendars.getAdapter().getCount());
		AppRule.row(calendars, 0).checkBox.performClick(); // Home (2 events)
		d.buttonNext.performClick();
		StartApp.settle();
		assertEquals("3C", d.defaultAccount.accountName); // no calendar of the app yet: a new one
		d.buttonNext.performClick();
		// The last Next ends the wizard with RESULT_OK, which answer() then passes to main.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(d).getResultCode());

		answer(m, 103, d);
		// The restore adds a second calendar named after the app, and both events land in it with
		// id 2 rather than in Home's id 1.
		assertEquals("Home;" + m.getString(R.string.app_name) + ";", AppRule.rows(CALENDARS, "calendar_displayName"));
		assertEquals("2|Dentist;2|Party;", AppRule.rows(EVENTS, "calendar_id", "title"));
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
	}

	/** Ticks both calendars, goes back a page, unticks Work: only Home is restored. */
	@Test
	public void calendarUntickedAfterPreviousPageIsLeftOut() throws Exception {
		AppRule.prepare();
		seed();
		ContentValues work = new ContentValues();
		work.put("account_name", "local");
		work.put("account_type", "LOCAL");
		work.put("calendar_displayName", "Work");
		// Work is inserted second, so it takes _id 2, which matches the calendar_id given to
		// Meeting below.
		AppRule.app().getContentResolver().insert(CALENDARS, work);
		// The same ContentValues is emptied and reused for the event row.
		work.clear();
		work.put("calendar_id", 2);
		work.put("title", "Meeting");
		AppRule.app().getContentResolver().insert(EVENTS, work);
		main m = backedUp();
		m.findViewById(R.id.button_restore_calendar).performClick();
		dialog_restore_calendar d = started(m, dialog_restore_calendar.class, 103);
		d.buttonNext.performClick();
		StartApp.settle();
		AppRule.row((ListView) d.findViewById(R.id.list), 0).checkBox.performClick();
		AppRule.row((ListView) d.findViewById(R.id.list), 1).checkBox.performClick();
		d.buttonNext.performClick();
		StartApp.settle();
		// Back returns to the list of calendars with both ticks kept, so the next click on row 1
		// unticks Work.
		d.buttonBack.performClick();
		StartApp.settle();
		AppRule.row((ListView) d.findViewById(R.id.list), 1).checkBox.performClick();
		d.buttonNext.performClick();
		StartApp.settle();
		d.buttonNext.performClick();
		// The result lists only Home: unticking Work after going back must take it out of the
		// accounts.
		assertEquals("[Home]", java.util.Arrays.toString(Shadows.shadowOf(d).getResultIntent().getParcelableArrayExtra("accounts")));
	}

	/** Clears through dialog_delete_calendar: ticks Home, picks a date when given, confirms. */
	private static void clear(main m, int year, int month, int day) throws Exception {
		m.findViewById(R.id.button_clear_calendar).performClick();
		// The clear dialog is started with request code 104.
		dialog_delete_calendar d = started(m, dialog_delete_calendar.class, 104);
		AppRule.row((ListView) d.findViewById(R.id.lv_accounts), 0).checkBox.performClick();
		// A year of 0 skips the date, so every event of the ticked calendar is cleared.
		if (year != 0) {
			d.findViewById(R.id.dd_date).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months start at 0, so (2023, 10, 17) is 17 November 2023, between OLD on
			// the 14th and NEW on the 21st.
			picker.updateDate(year, month, day);
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			// Idling lets the dialog refresh its list of events that fall before the picked date.
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(1, ((ListView) d.findViewById(R.id.lv_items)).getAdapter().getCount()); // Dentist would go
		}
		d.buttonOk.performClick();
		answer(m, 104, d);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation text depends on whether a date was picked: one message for clearing
		// before a date, another for emptying the calendar.
		assertEquals(m.getString(year != 0 ? R.string.text_confirm_clear_calendar : R.string.text_confirm_empty_calendar),
				Shadows.shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.settle();
	}

	@Test
	public void clearDeletesEventsBeforeDateOrAll() throws Exception {
		AppRule.prepare();
		seed();
		main m = AppRule.startMain();
		clear(m, 2023, 10, 17); // between the two events, whatever the time zone
		// Only Party, which starts after the cutoff, is left.
		assertEquals("Party;", AppRule.rows(EVENTS, "title"));
		// The second pass has no date, so it removes every event but keeps the Home calendar
		// itself.
		clear(m, 0, 0, 0);
		assertEquals("", AppRule.rows(EVENTS, "title"));
		assertEquals("Home;", AppRule.rows(CALENDARS, "calendar_displayName"));
		assertTrue(AppRule.text(m, R.id.tv_current_calendar).startsWith("0 "));
	}

	@Test
	public void manageListsAndDeletesBackups() throws Exception {
		AppRule.prepare();
		seed();
		main m = backedUp();
		// A second backup keeps the first one as a dated copy beside the new calendar.txt.
		m.findViewById(R.id.button_backup_calendar).performClick();
		StartApp.settle();
		File dir = new File(AppPrefs.getBackupFolder());
		assertEquals(2, dir.list().length); // calendar.txt and the older calendar_<date>.txt

		m.findViewById(R.id.button_manage_calendar).performClick();
		StartApp.settle();
		// Manage shows a dialog within main rather than starting an activity.
		CalendarBackupsDialog list = (CalendarBackupsDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, list.listView.getAdapter().getCount());
		// Row 1 is the dated copy and row 0 the current backup; the positive button of the alert
		// confirms the delete.
		AppRule.row(list.listView, 1).deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("[calendar.txt]", java.util.Arrays.toString(dir.list()));
		// The dialog's adapter drops the deleted entry as well.
		assertEquals(1, list.listView.getAdapter().getCount());
	}

	@Test
	public void resultsWithoutBackupOrCalendars() throws Exception {
		AppRule.prepare();
		seed();
		main m = AppRule.startMain();
		BackupFile backup = new BackupFile();
		backup.fileName = "calendar.txt";
		Account home = new Account();
		home.id = 1;
		// Counting the dialogs shown so far lets the test prove below that no confirmation
		// appeared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// no backup: failure shown
		m.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("accounts", new Account[] { home }));
		assertEquals(m.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
		// no calendars: nothing happens
		ShadowToast.reset();
		// A restore without an accounts extra, and a clear with a date but no accounts, must do
		// nothing: no toast and no dialog.
		m.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("backup", backup).putExtra("destination", home));
		m.onActivityResult(104, Activity.RESULT_OK, new Intent().putExtra("date", OLD));
		StartApp.settle();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Both seeded events are untouched.
		assertEquals("Dentist;Party;", AppRule.rows(EVENTS, "title"));
	}
}
