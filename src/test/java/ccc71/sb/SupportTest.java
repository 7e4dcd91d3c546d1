package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import app.core.AppPrefs;
import app.core.DebugState;
import lib3c.ui.settings.lib3c_ui_settings;

/** The help/support page's jobs (JOBS.md §4): export and import settings, support request, debug log. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
	private lib3c_ui_settings settings;

	private PreferenceFragmentCompat supportPage() {
		AppRule.prepare();
		settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		return AppRule.settingsPage(settings, "support");
	}

	/** Clicks the entry, then answers the document picker it opens with uri. */
	private void pick(PreferenceFragmentCompat page, String key, String action, Uri uri) throws Exception {
		page.findPreference(key).performClick();
		Intent picker = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(action, picker.getAction());
		Shadows.shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		StartApp.settle();
	}

	private static void setMaxBackups(String value) {
		PreferenceManager.getDefaultSharedPreferences(AppRule.app()).edit().putString("max_backups", value).commit();
	}

	@Test
	public void exportThenImportSettings() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		setMaxBackups("3");
		File document = new File(AppRule.app().getCacheDir(), "picked_settings.zip");
		pick(page, "support_export", Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(document));
		try (ZipFile zip = new ZipFile(document)) {
			assertNotNull(zip.getEntry("toolbox_internal.zip"));
			assertNotNull(zip.getEntry("toolbox_data.zip"));
		}
		assertEquals(settings.getString(R.string.exported_settings), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		setMaxBackups("10"); // another size: Robolectric's file times are too coarse for SharedPreferences to see the change otherwise
		pick(page, "support_import", Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(document));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals("3", AppPrefs.getPrefs().getString("max_backups", null));
		// its OK button ends the app (ErrorThrowers.onExit): left unpressed
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.imported_settings), Shadows.shadowOf(done).getMessage().toString());
	}

	@Test
	public void importOfAnotherFileFails() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		File text = new File(AppRule.app().getCacheDir(), "notes.txt");
		Files.write(text.toPath(), "not a settings export".getBytes());
		pick(page, "support_import", Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(text));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.settle();
		assertEquals(settings.getString(R.string.text_op_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportRequestMailsItsFiles() throws Exception {
		PreferenceFragmentCompat page = supportPage();
		page.findPreference("support_request").performClick();
		StartApp.settle();
		Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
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
		assertNull(page.findPreference("support_debug"));
		File debug = new File(AppPrefs.getDataPath(settings) + "support/debug.txt");
		assertTrue(Files.readAllLines(debug.toPath()).get(0).contains("beginning of main"));

		page.findPreference("support_request").performClick();
		StartApp.settle();
		Intent mail = Shadows.shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertTrue(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).toString().contains("debug.zip"));
		assertNull(DebugState.current);
	}
}
