/*
 * Robolectric tests of the support page in lib3c_ui_settings. Each test opens the page with
 * supportPage, clicks a preference, then answers what the page starts (a document picker, a
 * confirm dialog or a mail chooser) and calls StartApp.settle so the queued work finishes before
 * the checks. Export writes a zip of two inner archives that import reads back into
 * SharedPreferences. The support request mails files as file_provider URIs, and the debug log
 * writes a file that the next request attaches zipped. Media serves the MediaStore files table and
 * opens documents, so an export can target a media document; other tests call ZipArchive and
 * FileCopier.extractZip directly.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.preference.PreferenceManager;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.core.AppPrefs;
import app.core.DebugState;
import app.core.FileCopier;
import app.core.ProgressListener;
import app.core.ZipArchive;
import host.providers.TableProvider;
import lib3c.files.file_provider;
import lib3c.ui.settings.lib3c_ui_settings;

/** The help/support page's jobs (JOBS.md §4): export and import settings, support request, debug log. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
	/**
	 * Holds the activity built by the last supportPage call; pick and the string checks read from
	 * it, so supportPage must run first.
	 */
	private lib3c_ui_settings settings;

	private PreferenceFragmentCompat supportPage() {
		// prepare runs before the activity is built, so the page starts from prepared state.
		AppRule.prepare();
		settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		return AppRule.settingsPage(settings, "support");
	}

	/** Clicks the entry, then answers the document picker it opens with uri. */
	private void pick(PreferenceFragmentCompat page, String key, String action, Uri uri) throws Exception {
		// The click must start an activity for result. That request is taken from the shadow's
		// queue, checked, and answered with RESULT_OK and uri as its data, as a user's pick would
		// be.
		page.findPreference(key).performClick();
		Intent picker = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(action, picker.getAction());
		Shadows.shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		StartApp.settle();
	}

	private static void setMaxBackups(String value) {
		// commit, not apply, so the value is on disk before the next step reads it.
		PreferenceManager.getDefaultSharedPreferences(AppRule.app()).edit().putString("max_backups", value).commit();
	}

	@Test
	public void exportThenImportSettings() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		// 3 is the value the import must later bring back.
		setMaxBackups("3");
		File document = new File(AppRule.app().getCacheDir(), "picked_settings.zip");
		pick(page, "support_export", Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(document));
		// A valid export holds two inner archives, toolbox_internal.zip and toolbox_data.zip.
		try (ZipFile zip = new ZipFile(document)) {
			assertNotNull(zip.getEntry("toolbox_internal.zip"));
			assertNotNull(zip.getEntry("toolbox_data.zip"));
		}
		assertEquals(settings.getString(R.string.exported_settings), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The import must then turn 10 back into 3, which proves the value came from the file.
		setMaxBackups("10"); // another size: Robolectric's file times are too coarse for SharedPreferences to see the change otherwise
		pick(page, "support_import", Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(document));
		// Import first asks for confirmation; nothing is read until its positive button is
		// clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("3", AppPrefs.getPrefs().getString("max_backups", null));
		// its OK button ends the app (ErrorThrowers.onExit): left unpressed
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must be the imported_settings string.
		assertEquals(settings.getString(R.string.imported_settings), Shadows.shadowOf(done).getMessage().toString());
	}

	/** The media store's files table; as its documents provider, it opens doc for every document. */
	public static class Media extends TableProvider {
		/**
		 * The test sets this static field before the export, and openFile then opens this file for
		 * any URI at all.
		 */
		static File doc;

		@Override
		protected String[] schema() {
			return new String[] { "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, relative_path TEXT)" };
		}

		@Override
		protected String[] target(List<String> segments) {
			return new String[] { "files", null };
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// parseMode turns a mode string such as "w" or "rwt" into the flags open expects.
			return ParcelFileDescriptor.open(doc, ParcelFileDescriptor.parseMode(mode));
		}
	}

	/** Export to a document of the media documents provider; the explorer button then shows that very file. */
	@Test
	public void exportToMediaDocumentShowsIt() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		String documents = "com.android.providers.media.documents";
		// The provider is registered under the media authority, which
		// MediaStore.Files.getContentUri uses for the inserts, and under the documents authority,
		// which document URIs use.
		Robolectric.setupContentProvider(Media.class, "media");
		Robolectric.setupContentProvider(Media.class, documents);
		ResolveInfo info = new ResolveInfo();
		info.providerInfo = new ProviderInfo();
		info.providerInfo.authority = documents;
		// The package manager then lists this authority as a documents provider when the code
		// queries for PROVIDER_INTERFACE.
		Shadows.shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
		File other = new File(AppRule.app().getCacheDir(), "notes.txt");
		Files.write(other.toPath(), "notes".getBytes());
		Media.doc = new File(AppRule.app().getCacheDir(), "export.zip");
		ContentValues row = new ContentValues();
		row.put("_data", other.getPath());
		row.put("relative_path", "Documents");
		// notes.txt gets the first row, in Documents, so the export's row is not the only one and
		// gets the second id.
		settings.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
		row.put("_data", Media.doc.getPath());
		row.put("relative_path", "Download");
		Uri id = settings.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
		// The document id is "document:" followed by the row id taken from the insert's URI, for
		// example document:2.
		pick(page, "support_export", Intent.ACTION_CREATE_DOCUMENT, DocumentsContract.buildDocumentUri(documents, "document:" + id.getLastPathSegment()));
		// The positive button of the dialog shown after the export starts the view intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		Intent view = Shadows.shadowOf(settings).getNextStartedActivity();
		// The view intent's data must resolve to the exported row's file and not to notes.txt, the
		// other row in the table.
		assertEquals(Media.doc.getCanonicalPath(), file_provider.resolvePath(view.getData()));
	}

	/** Entries of an archive whose folder has no entry of its own, read back in any order. */
	@Test
	public void archiveEntriesReadInAnyOrder() throws Exception {
		AppRule.prepare();
		File file = new File(AppRule.app().getCacheDir(), "parts.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// No "dir/" entry is written, so the archive holds a file in a folder that has no
			// entry of its own.
			out.putNextEntry(new ZipEntry("dir/a.txt"));
			out.write("A".getBytes());
			out.putNextEntry(new ZipEntry("b.txt"));
			out.write("B".getBytes());
		}
		ZipArchive zip = new ZipArchive(file.getPath());
		// b.txt is read before dir/a.txt, the reverse of the order they are stored in.
		assertEquals("B", new String(zip.getInputStream(zip.getEntry("b.txt")).readAllBytes()));
		assertEquals("A", new String(zip.getInputStream(zip.getEntry("dir/a.txt")).readAllBytes()));
	}

	/** An extraction cancelled inside a big entry writes no entry after it. */
	@Test
	public void cancelledExtractionStops() throws Exception {
		AppRule.prepare();
		File file = new File(AppRule.app().getCacheDir(), "big.zip");
		// 3 << 20 is 3 MiB. Filled from a seeded Random, it barely compresses and is the same on
		// every run.
		byte[] big = new byte[3 << 20];
		new Random(1).nextBytes(big);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry("big.bin"));
			out.write(big);
			out.putNextEntry(new ZipEntry("next.txt"));
			out.write("next".getBytes());
		}
		// doInBackground is empty because the task is only passed to extractZip as its
		// ProgressListener.
		ProgressListener task = new ProgressListener(AppRule.app(), "extract", 0) {
			@Override
			public void doInBackground() {
			}
		};
		// The task is cancelled before the extraction even starts.
		task.cancel(false);
		// This field is static, so it is reset to keep a value left by another extraction out of
		// this run.
		FileCopier.lastProgressPosition = 0;
		File to = new File(AppRule.app().getCacheDir(), "out");
		FileCopier.extractZip(AppRule.app(), file.getPath(), "", to.getPath(), task);
		// big.bin exists, so extraction started, yet next.txt is never written.
		assertTrue(new File(to, "big.bin").exists());
		assertFalse(new File(to, "next.txt").exists());
	}

	@Test
	public void importOfAnotherFileFails() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		File text = new File(AppRule.app().getCacheDir(), "notes.txt");
		Files.write(text.toPath(), "not a settings export".getBytes());
		// A plain text file goes through the same pick and confirm steps as a real export.
		pick(page, "support_import", Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(text));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		// The import failure shows the text_op_failed toast.
		assertEquals(settings.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportRequestMailsItsFiles() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		page.findPreference("support_request").performClick();
		StartApp.settle();
		// The request starts a chooser, and the mail intent is wrapped inside it as EXTRA_INTENT.
		Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
		// The attachments include prefs.txt and app_info.txt, and each URI must resolve through
		// file_provider to an existing regular file.
		assertTrue(files.toString(), files.toString().contains("prefs.txt") && files.toString().contains("app_info.txt"));
		for (Uri u : files) {
			assertTrue(u.toString(), new File(lib3c.files.file_provider.resolvePath(u)).isFile());
		}
	}

	/** The debug log records until the next support request, which stops it and attaches it zipped. */
	@Test
	public void debugLogWritesDebugFile() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		page.findPreference("support_debug").performClick();
		StartApp.settle();
		// Once debug logging is on, the support_debug preference is removed from the page.
		assertNull(page.findPreference("support_debug"));
		File debug = new File(AppPrefs.getDataPath(settings) + "support/debug.txt");
		// The first line must contain "beginning of main", as a logcat dump starts.
		assertTrue(Files.readAllLines(debug.toPath()).get(0).contains("beginning of main"));

		page.findPreference("support_request").performClick();
		StartApp.settle();
		Intent mail = Shadows.shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// The next request attaches debug.zip and clears DebugState.current, so the log stops.
		assertTrue(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).toString().contains("debug.zip"));
		assertNull(DebugState.current);
	}
}
