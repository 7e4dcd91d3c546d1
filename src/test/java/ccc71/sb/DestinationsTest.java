/*
 * Robolectric tests back up and restore the call log through main to several destinations: a Drive
 * server on the loopback address, a WebDAV server, a local smbd process, a document tree and
 * favourite folders. startDrive gives each test a fresh DriveServer and AppRule.prepare, and
 * points the Drive client at the server through the root URL preference. stopDrive and stopSamba
 * undo the servers and the static Drive state afterwards. Most tests seed calls and set the backup
 * path, either with Paths.setPath or through the destination dialogs. They then back up twice so a
 * dated copy appears, and list and restore through listsBothAndRestores.
 */
package ccc71.sb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import app.core.AppPrefs;
import app.core.BrowseEntry;
import app.core.DestinationSelector;
import app.core.FavsAdapter;
import app.core.FileFactory;
import app.core.GoogleDriveFile;
import app.core.InterceptorChain;
import app.core.Paths;
import app.core.SessionSetupResponse;
import ccc71.sb.activities.main;
import ccc71.sb.prefs.ui_settings;
import host.dav.DavServer;
import host.drive.DriveServer;
import lib3c.ui.browse.activities.lib3c_google_drive_access;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.widgets.lib3c_drop_down;

/** Backup destinations: Google Drive (on the stand-in server), network places and favourite folders. */
@RunWith(RobolectricTestRunner.class)
public class DestinationsTest {
	static final Uri CALLS = Uri.parse("content://call_log/calls");
	/**
	 * Started before every test and stopped after it; its entries show what the app uploaded.
	 */
	DriveServer drive;

	/** The Drive stand-in, on 127.0.0.1, named to the Drive client by its root URL preference. */
	@Before
	public void startDrive() throws Exception {
		drive = DriveServer.start();
		AppRule.prepare();
		AppPrefs.getPrefs().edit().putString(lib3c_google_drive_access.ROOT_URL_KEY, drive.url()).commit();
	}

	@After
	public void stopDrive() {
		drive.stop();
		// The Drive client and its id cache are static, so they are cleared here or the next test
		// would reuse a client and ids tied to this stopped server.
		GoogleDriveFile.drive = null;
		GoogleDriveFile.idCache.clear();
	}

	/**
	 * Inserts one call-log row of type 1 with the given number and a time in milliseconds.
	 */
	private static void call(String number, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("date", date);
		v.put("type", 1);
		AppRule.app().getContentResolver().insert(CALLS, v);
	}

	private static int calls() {
		try (Cursor c = AppRule.app().getContentResolver().query(CALLS, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** The backup list of the call-log section (manage or restore). */
	private static ListView backupList(main m, int button) throws Exception {
		// The section's button opens a dialog; after settling, its backups_list is returned, and
		// the caller either dismisses the dialog or uses its buttons.
		m.findViewById(button).performClick();
		StartApp.settle();
		return ShadowDialog.getLatestDialog().findViewById(R.id.backups_list);
	}

	/** Presses a button of a dialog (its answer runs on the main looper). */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button answers are posted to the main looper, so idling it runs them before press
		// returns and the caller checks their effect.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static DestinationSelector selector(main m) {
		// The selector's callback stores the picked folder as the backup path, the same way
		// backupTo sets it.
		return new DestinationSelector(m, folder -> Paths.setPath(m, folder.getPath()));
	}

	/** Two calls, the backup folder on a destination, and a call-log backup from main's button. */
	private static main backupTo(String folder) throws Exception {
		// Two calls 100000 ms apart, so every backup made here holds two records and its text
		// starts with "2\n".
		call("5550100", 1700000000000L);
		call("5550101", 1700000100000L);
		// The path is set before main starts, so main's backup button writes to this destination;
		// a success toast is required before returning.
		Paths.setPath(AppRule.app(), folder);
		main m = AppRule.startMain();
		m.findViewById(R.id.button_backup_call_log).performClick();
		StartApp.settle();
		assertEquals(m.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());
		return m;
	}

	private static void backupAgain(main m) throws Exception {
		m.findViewById(R.id.button_backup_call_log).performClick();
		StartApp.settle();
	}

	/** The manage list shows both backups; after the calls are deleted, a restore brings them back. */
	private static void listsBothAndRestores(main m) throws Exception {
		ListView rows = backupList(m, R.id.button_manage_call_log);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(((BrowseEntry) rows.getAdapter().getItem(1)).label.startsWith("2 - "));
		ShadowDialog.getLatestDialog().dismiss();

		// All calls are deleted first, so the final count of 2 can come only from the restore.
		AppRule.app().getContentResolver().delete(CALLS, null, null);
		rows = backupList(m, R.id.button_restore_call_log);
		((lib3c_browse_edit_item) rows.getAdapter().getView(0, null, rows)).setChecked(true);
		// Row 0, the newest backup, is ticked, and the dialog's OK button starts the restore.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		StartApp.settle();
		assertEquals(2, calls());
	}

	@Test
	public void backupToDriveListAndRestore() throws Exception {
		Robolectric.buildActivity(lib3c_google_drive_access.class).setup();
		assertNotNull(GoogleDriveFile.drive);
		main m = backupTo("gd://");
		assertTrue(new String(drive.find("root", "call_log.txt").content, StandardCharsets.UTF_8).startsWith("2\n"));
		// a second backup keeps the first under its date (a rename on Drive)
		backupAgain(m);
		assertEquals(2, drive.entries.size());
		listsBothAndRestores(m);
	}

	/** A Drive file renamed to a target made before its ids were known (on the main thread) stays in the target's folder. */
	@Test
	public void driveRenameInSubfolderKeepsFolder() throws Exception {
		Robolectric.buildActivity(lib3c_google_drive_access.class).setup();
		ExecutorService worker = Executors.newSingleThreadExecutor();
		assertTrue(worker.submit(() -> FileFactory.getFile("gd://backups").mkdirs()).get());
		backupTo("gd://backups/");
		// The folder's Drive id is looked up so the renamed file can be found by its parent id,
		// proving it is filed under that folder.
		String folder = drive.find("root", "backups").id;
		GoogleDriveFile to = new GoogleDriveFile("gd://backups/kept.txt");
		assertTrue(worker.submit(() -> FileFactory.getFile("gd://backups/call_log.txt").renameTo(to)).get());
		assertNotNull(drive.find(folder, "kept.txt"));
	}

	/** A copy of an HTTP interceptor chain leaves both with the interceptors; an SMB session reply is read to the end of its padded buffer. */
	@Test
	public void interceptorChainCopyAndSessionReplyLength() throws Exception {
		InterceptorChain chain = new InterceptorChain();
		// A do-nothing request interceptor; a count of 1 on both chains shows the clone kept it
		// and the original still has it.
		chain.addInterceptor((request, context) -> { });
		InterceptorChain copy = (InterceptorChain) chain.clone();
		assertEquals(1, chain.requestInterceptors.size());
		assertEquals(1, copy.requestInterceptors.size());
		// the body at 64, its 4-byte buffer at 80 after 8 bytes of padding
		byte[] reply = new byte[84];
		// Worked example: structure size 9 sits at the body start 64, buffer offset 80 at 64+4 and
		// buffer length 4 at 64+6. The buffer therefore ends at 84, and decodeBody reports 84 - 64
		// = 20.
		reply[64] = 9;
		reply[68] = 80;
		reply[70] = 4;
		assertEquals(20, new SessionSetupResponse(null).decodeBody(64, reply));
	}

	@Test
	public void networkPlaceTestFailsWithoutAnswerAndDrivePlaceIsPicked() throws Exception {
		int closed;
		// Binding port 0 and closing the socket at once gives a loopback port with nothing
		// listening, so the connection test below gets no answer.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		main m = AppRule.startMain();
		selector(m).showNetworkPlaces();
		StartApp.settle();
		ListView places = ShadowAlertDialog.getLatestAlertDialog().getListView();
		AlertDialog add = newPlace(places, "NAS", 0);
		lib3c_drop_down kind = add.findViewById(R.id.dd_sds);
		EditText address = address(add);
		address.setText("smb://user:pw@127.0.0.1:" + closed + "/share/backups");
		// The neutral button tests the address; it fails with the failed toast, yet the positive
		// button stays enabled, so the place can still be saved.
		press(add, DialogInterface.BUTTON_NEUTRAL);
		StartApp.settle();
		assertEquals(m.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(add.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

		// Google Drive: the sign-in screen opens and answers with the account
		kind.onItemSelected(kind, null, 3, 3);
		Robolectric.buildActivity(lib3c_google_drive_access.class, Shadows.shadowOf(m).getNextStartedActivity()).setup();
		assertNotNull(GoogleDriveFile.drive);
		assertEquals("gd://", address.getText().toString());
		((EditText) ((ViewGroup) kind.getParent()).getChildAt(0)).setText("Drive");
		// After saving, position 1, the first row below the add row, is picked and becomes the
		// backup folder.
		press(add, DialogInterface.BUTTON_POSITIVE);
		places.performItemClick(null, 1, 1);
		assertEquals("gd://", AppPrefs.getBackupFolder());
	}

	/** The new-place dialog of the places list, with a name and a kind (drop-down position). */
	private static AlertDialog newPlace(ListView places, String name, int position) {
		places.getAdapter().getView(0, null, places).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		lib3c_drop_down kind = add.findViewById(R.id.dd_sds);
		((EditText) ((ViewGroup) kind.getParent()).getChildAt(0)).setText(name);
		kind.onItemSelected(kind, null, position, position);
		return add;
	}

	private static PreferenceFragmentCompat page(ActivityController<ui_settings> s) {
		// The settings fragment is added through the main looper, so the looper is idled before
		// the fragment is looked up by its container id.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragmentCompat) s.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
	}

	private static EditText address(AlertDialog add) {
		// Tied to the dialog layout: the address box is the first child of the third child of the
		// group holding the kind drop-down.
		return (EditText) ((ViewGroup) ((ViewGroup) add.findViewById(R.id.dd_sds).getParent()).getChildAt(2)).getChildAt(0);
	}

	/**
	 * From the general page's entry (opened as main's info line does) to the network places: a picked document
	 * tree keeps its grant and is saved; the WebDAV place picked there is the folder of main's next backup.
	 */
	@Test
	public void backupToNetworkPlaceFromSettings() throws Exception {
		DavServer dav = DavServer.start();
		try {
			// A null entry under "/backups/" makes that folder exist on the WebDAV server before
			// any upload.
			dav.entries.put("/backups/", null);
			call("5550100", 1700000000000L);
			ActivityController<main> mc = Robolectric.buildActivity(main.class).setup();
			// The max-backups icon starts ui_settings, which is then built from the recorded
			// intent.
			mc.get().findViewById(R.id.iv_max_backups).performClick();
			ActivityController<ui_settings> sc = Robolectric.buildActivity(ui_settings.class, Shadows.shadowOf(mc.get()).getNextStartedActivity()).setup();
			Preference net = page(sc).findPreference("backup_net");
			assertEquals(AppPrefs.getBackupPath(), net.getSummary());
			net.performClick();
			StartApp.settle();
			ListView places = ShadowAlertDialog.getLatestAlertDialog().getListView();

			AlertDialog tree = newPlace(places, "Tree", 2);
			Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackups");
			// Kind 2 starts a document-tree picker for result. The result is delivered by hand
			// with a read grant, and the settings activity must persist that grant.
			Intent pick = Shadows.shadowOf(sc.get()).getNextStartedActivityForResult().intent;
			Shadows.shadowOf(sc.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
			assertEquals(uri, sc.get().getContentResolver().getPersistedUriPermissions().get(0).getUri());
			assertEquals(uri.toString(), address(tree).getText().toString());
			assertTrue(tree.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			press(tree, DialogInterface.BUTTON_POSITIVE);

			String folder = "webdav://user:pw@127.0.0.1:" + dav.port() + "/backups/";
			AlertDialog nas = newPlace(places, "NAS", 1);
			address(nas).setText(folder);
			press(nas, DialogInterface.BUTTON_POSITIVE);
			// Three rows are the add row plus the tree and WebDAV places; the summary check shows
			// position 1 holds the WebDAV place.
			assertEquals(3, places.getAdapter().getCount());
			places.performItemClick(null, 1, 1);
			assertEquals(folder, page(sc).findPreference("backup_net").getSummary());

			// main is paused and resumed after the path changed in settings; with one seeded call,
			// the uploaded file starts with "1\n".
			mc.pause().resume();
			StartApp.settle();
			backupAgain(mc.get());
			assertTrue(new String(dav.entries.get("/backups/call_log.txt"), StandardCharsets.UTF_8).startsWith("1\n"));
		} finally {
			dav.stop();
		}
	}

	@Test
	public void favouritesAddEditPickAndDelete() throws Exception {
		main m = AppRule.startMain();
		// A folder under the app's files dir, used as the edited favourite path.
		String other = AppRule.app().getFilesDir().getPath() + "/other";
		selector(m).showFavorites();
		StartApp.settle();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		FavsAdapter favs = (FavsAdapter) list.getAdapter();
		// The new-favourite row adds the current backup folder under the name "backups".
		favs.newFavItem.performClick();
		assertArrayEquals(new String[] { "backups" }, favs.favs.names);
		// edit of the path (the name field is left as shown: FavsAdapter's hidden prefix test cuts it)
		((lib3c_browse_edit_item) favs.getView(1, null, list)).editButton.performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(R.id.edit_path)).setText(other);
		press(edit, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { other }, favs.favs.paths);
		assertArrayEquals(new String[] { "backups" }, favs.favs.names);
		// Row 1 is the edited favourite; picking it stores its path plus a trailing slash as the
		// backup folder.
		list.performItemClick(null, 1, 1);
		assertEquals(other + "/", AppPrefs.getBackupFolder());

		// a document tree is added as "URI:" + its last segment; the list is read back from storage
		Paths.setPath(m, "content://com.android.externalstorage.documents/tree/primary%3ABackups");
		selector(m).showFavorites();
		StartApp.settle();
		list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		favs = (FavsAdapter) list.getAdapter();
		favs.newFavItem.performClick();
		// The document tree's entry is listed before "backups".
		assertArrayEquals(new String[] { "URI:primary:Backups", "backups" }, favs.favs.names);
		((lib3c_browse_edit_item) favs.getView(2, null, list)).deleteButton.performClick();
		// Confirming the delete of row 2 removes "backups" and leaves the tree entry.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { "URI:primary:Backups" }, favs.favs.names);
		// the first row is the add button: picking it leaves the folder as it is
		String folder = AppPrefs.getBackupFolder();
		list.performItemClick(null, 0, 0);
		assertEquals(folder, AppPrefs.getBackupFolder());
	}

	@Test
	public void backupToWebDavListAndRestore() throws Exception {
		DavServer dav = DavServer.start();
		try {
			dav.entries.put("/backups/", null);
			main m = backupTo("webdav://user:pw@127.0.0.1:" + dav.port() + "/backups/");
			assertTrue(new String(dav.entries.get("/backups/call_log.txt"), StandardCharsets.UTF_8).startsWith("2\n"));
			// a second backup keeps the first under its date (a MOVE on the share)
			backupAgain(m);
			assertEquals(4, dav.entries.size());
			// dated by the share's last-change time, not the epoch
			assertTrue(dav.entries.keySet().stream().anyMatch(p -> p.startsWith("/backups/call_log_20")));
			listsBothAndRestores(m);
			// an upload the share refuses (no such folder) fails as the file's stream is closed
			OutputStream out = FileFactory.getFile("webdav://user:pw@127.0.0.1:" + dav.port() + "/gone/x.txt").getOutputStream();
			assertThrows(IOException.class, out::close);
		} finally {
			dav.stop();
		}
	}

	/** A place whose address names a user without a password (and a port). */
	@Test
	public void backupToWebDavUserWithoutPassword() throws Exception {
		DavServer dav = DavServer.start();
		try {
			dav.entries.put("/backups/", null);
			// No password in the address; the upload still succeeds with the two-call content.
			backupTo("webdav://user@127.0.0.1:" + dav.port() + "/backups/");
			assertTrue(new String(dav.entries.get("/backups/call_log.txt"), StandardCharsets.UTF_8).startsWith("2\n"));
		} finally {
			dav.stop();
		}
	}

	/**
	 * The smbd process and its temp folder are set only by startSamba; stopSamba checks both for
	 * null because most tests never start smbd.
	 */
	Process smbd;
	File sambaDir;

	/**
	 * Debian's smbd on 127.0.0.1 with its own files in a temp folder and one guest-writable share "backups"; it
	 * runs in a process group of its own, as it signals its whole group when stopped.
	 */
	private int startSamba() throws Exception {
		sambaDir = Files.createTempDirectory("samba").toFile();
		// The temp folder is made traversable by all users and the share folder writable by all,
		// since guest access writes as the guest account, not as the test's user.
		sambaDir.setExecutable(true, false);
		for (String dir : new String[] { "backups", "private", "lock", "state", "cache", "pid" }) {
			new File(sambaDir, dir).mkdir();
		}
		new File(sambaDir, "backups").setWritable(true, false);
		int port;
		// A free loopback port is found by binding port 0 and closing the socket; smbd is told to
		// listen there.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		String d = sambaDir.getPath();
		Path conf = new File(sambaDir, "smb.conf").toPath();
		Files.writeString(conf, "[global]\nsmb ports = " + port + "\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n"
				+ "private dir = " + d + "/private\nlock directory = " + d + "/lock\nstate directory = " + d + "/state\n"
				+ "cache directory = " + d + "/cache\npid directory = " + d + "/pid\nlog file = " + d + "/log\n"
				+ "map to guest = Bad User\nload printers = no\ndisable spoolss = yes\n"
				+ "[backups]\npath = " + d + "/backups\nguest ok = yes\nread only = no\n");
		// --foreground keeps smbd as this child process so destroy can stop it; its combined
		// output goes to "out" for the failure message.
		smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "--configfile=" + conf)
				.redirectErrorStream(true).redirectOutput(new File(sambaDir, "out")).start();
		// Up to 100 tries, each waiting up to 500 ms to connect and sleeping 100 ms after a
		// failure, so smbd gets at least 10 s to start listening.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", port), 500);
				return port;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("smbd did not start: " + Files.readString(new File(sambaDir, "out").toPath()));
	}

	@After
	public void stopSamba() throws Exception {
		if (smbd != null) {
			smbd.destroy();
			// The wait is bounded at 10 seconds so a stuck smbd cannot hang the run.
			smbd.waitFor(10, TimeUnit.SECONDS);
		}
		if (sambaDir != null) {
			try (Stream<Path> files = Files.walk(sambaDir.toPath())) {
				// Paths are sorted in reverse so files and subfolders are deleted before the
				// folders that hold them.
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	@Test
	public void backupToSmbShareListAndRestore() throws Exception {
		int port = startSamba();
		// The share's folder on local disk, so uploads are read directly from it.
		File folder = new File(sambaDir, "backups");
		main m = backupTo("smb://127.0.0.1:" + port + "/backups/");
		assertTrue(Files.readString(new File(folder, "call_log.txt").toPath()).startsWith("2\n"));
		// a second backup keeps the first under its date (a rename on the share)
		backupAgain(m);
		// Two files after two backups: the current call_log.txt and the dated copy.
		assertEquals(2, folder.list().length);
		listsBothAndRestores(m);
	}
}
