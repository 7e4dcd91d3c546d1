/*
 * Robolectric tests of the Wi-Fi section on the main screen. start copies a sample of the device's
 * Wi-Fi files into StartApp.WIFI_DIR before main starts, and removeDeviceFiles deletes them after
 * every test. Buttons are pressed through click, which settles queued work. Backups go to
 * AppPrefs.getBackupPath(): the newest is wifi.zip and the one before it is kept as a wifi_….zip.
 * backupList lays out the latest dialog's list so its rows exist as child views.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.core.AppPrefs;
import ccc71.sb.activities.main;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
	/**
	 * The device file checked after backup, clear, restore and edit.
	 */
	private static final File CONFIG = new File(StartApp.WIFI_DIR, "WifiConfigStore.xml");

	/**
	 * Runs after every test so the next one starts without device files, as
	 * sectionHiddenWithoutDeviceFile needs.
	 */
	@After
	public void removeDeviceFiles() {
		StartApp.removeWifiSample();
	}

	private static main start() throws Exception {
		// The sample is installed before prepare and startMain, so main's first load already sees
		// the device files.
		StartApp.installWifiSample();
		AppRule.prepare();
		return AppRule.startMain();
	}

	private static void click(main m, int id) throws Exception {
		m.findViewById(id).performClick();
		StartApp.settle();
	}

	private static File backup(String name) {
		// The backup path is used as a plain folder here, which holds only while it is a
		// filesystem path.
		return new File(AppPrefs.getBackupPath(), name);
	}

	/** The list of the Wi-Fi backups dialog shown last, newest first. */
	private static ListView backupList() {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.backups_list);
		// A ListView makes its row views only once it is measured and laid out, and getChildAt
		// returns null before that. 480×800 leaves room for the rows these tests use.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void sectionCountsDeviceAndBackedUpNetworks() throws Exception {
		// The backup is written before main starts, so the first count already includes it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup("wifi.zip")))) {
			zip.putNextEntry(new ZipEntry("WifiConfigStore.xml"));
			// A single SSID entry, so the backed-up count reads 1 while the device sample gives 2.
			zip.write("<string name=\"SSID\">&quot;Home&quot;</string>\n".getBytes());
		}
		main m = start();
		assertEquals(View.VISIBLE, m.findViewById(R.id.ll_wifi_group).getVisibility());
		assertTrue(AppRule.text(m, R.id.tv_current_wifi).startsWith("2 "));
		assertTrue(AppRule.text(m, R.id.tv_backup_wifi).startsWith("1 "));
	}

	@Test
	public void sectionHiddenWithoutDeviceFile() throws Exception {
		// installWifiSample is not called, so there is no device file and the whole group is GONE.
		AppRule.prepare();
		main m = AppRule.startMain();
		assertEquals(View.GONE, m.findViewById(R.id.ll_wifi_group).getVisibility());
	}

	@Test
	public void backupZipsDeviceFilesAndArchivesPrevious() throws Exception {
		main m = start();
		click(m, R.id.button_backup_wifi);
		try (ZipFile zip = new ZipFile(backup("wifi.zip"))) {
			assertNotNull(zip.getEntry("WifiConfigStore.xml"));
			assertNotNull(zip.getEntry("WifiConfigStoreSoftAp.xml"));
		}
		assertFalse(m.getString(R.string.text_no_backup).equals(AppRule.text(m, R.id.tv_backup_wifi)));
		// The second backup keeps the first one under a dated name.
		click(m, R.id.button_backup_wifi);
		String[] names = new File(AppPrefs.getBackupPath()).list();
		Arrays.sort(names);
		// After sorting, wifi.zip comes first because '.' sorts before '_', so names[1] is the
		// kept older backup.
		assertEquals(2, names.length);
		assertTrue(names[1], names[1].matches("wifi_.+\\.zip"));
	}

	@Test
	public void restorePutsPickedBackupBack() throws Exception {
		main m = start();
		click(m, R.id.button_backup_wifi);
		// The device config is replaced with empty data, so only the restore can bring the
		// sample's content back.
		Files.write(CONFIG.toPath(), "<WifiConfigStoreData />".getBytes());
		restoreNewest(m);
	}

	/** Restores the newest backup through the restore button and checks the device file is the sample's again. */
	private static void restoreNewest(main m) throws Exception {
		click(m, R.id.button_restore_wifi);
		// The restore dialog lists the newest backup first, so the first row is the backup just
		// made.
		ListView list = backupList();
		((lib3c_browse_edit_item) list.getChildAt(0)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		StartApp.settle();
		assertTrue(CONFIG.exists());
		// The restored file must match src/start/wifi/WifiConfigStore.xml byte for byte.
		assertEquals(new String(Files.readAllBytes(new File("src/start/wifi/WifiConfigStore.xml").toPath())),
				new String(Files.readAllBytes(CONFIG.toPath())));
	}

	@Test
	public void restoreAfterClearPutsNetworksBack() throws Exception {
		main m = start();
		click(m, R.id.button_backup_wifi);
		// Clear asks for confirmation, and the device file is gone only after the positive button
		// is clicked.
		click(m, R.id.button_clear_wifi);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertFalse(CONFIG.exists());
		restoreNewest(m);
	}

	@Test
	public void clearRemovesDeviceNetworksOnceConfirmed() throws Exception {
		main m = start();
		click(m, R.id.button_clear_wifi);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertFalse(CONFIG.exists());
		// With the file gone, the device count reads 0.
		assertTrue(AppRule.text(m, R.id.tv_current_wifi), AppRule.text(m, R.id.tv_current_wifi).startsWith("0 "));
	}

	@Test
	public void editOpensNetworkFileInEditor() throws Exception {
		main m = start();
		click(m, R.id.button_edit_wifi);
		Intent edit = Shadows.shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The edit URI answers an OpenableColumns query with the file's name and its length as on
		// disk.
		try (Cursor c = m.getContentResolver().query(edit.getData(), null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("WifiConfigStore.xml", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
			assertEquals(CONFIG.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void editorSaveWritesNetworkFile() throws Exception {
		main m = start();
		click(m, R.id.button_edit_wifi);
		Intent edit = Shadows.shadowOf(m).getNextStartedActivity();
		// "wt" truncates, so the shorter text replaces the old content instead of overwriting only
		// its start.
		try (java.io.OutputStream out = m.getContentResolver().openOutputStream(edit.getData(), "wt")) {
			out.write("<WifiConfigStoreData />".getBytes());
		}
		// Settle lets any queued work finish before the device file is read.
		StartApp.settle();
		assertEquals("<WifiConfigStoreData />", new String(Files.readAllBytes(CONFIG.toPath())));
	}

	@Test
	public void manageListsAndDeletesBackups() throws Exception {
		main m = start();
		click(m, R.id.button_backup_wifi);
		click(m, R.id.button_backup_wifi);
		click(m, R.id.button_manage_wifi);
		ListView list = backupList();
		// Two backups give two rows, newest first, so row 1 is the older one.
		assertEquals(2, list.getAdapter().getCount());
		lib3c_browse_edit_item old = (lib3c_browse_edit_item) list.getChildAt(1);
		old.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		// The delete needs confirmation; once it is given, one backup file is left.
		assertEquals(1, new File(AppPrefs.getBackupPath()).list().length);
	}
}
