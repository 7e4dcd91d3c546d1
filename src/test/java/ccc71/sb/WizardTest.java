/*
 * Robolectric tests of the first-run wizard. startWizard removes the sb_wizard preference, builds
 * main, checks that main started wizard_sb for result with request code 99, and builds the wizard
 * from that very intent. Tests then walk the intro, storage and permissions pages with click,
 * which checks the button is enabled and idles the main looper. backToMain pauses and resumes the
 * same main instance to see how it looks once the wizard is gone.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.security.Permission;

import app.core.AppPrefs;
import ccc71.sb.activities.main;
import ccc71.sb.wizard.wizard_sb;

/** First-run wizard (JOBS.md §3): started by a new install's main screen, intro, storage, permissions. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	/**
	 * Kept so that backToMain and the exit test reach the same main instance that started the
	 * wizard.
	 */
	private ActivityController<main> mainController;

	/** A new install: the wizard not done; main starts it (request 99). */
	private wizard_sb startWizard(String... granted) throws Exception {
		AppRule.prepare(granted);
		// With the key removed, getBoolean("sb_wizard", true) reads true; the tests treat that as
		// a new install.
		AppPrefs.getPrefs().edit().remove("sb_wizard").commit();
		mainController = Robolectric.buildActivity(main.class).setup();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(mainController.get()).getNextStartedActivityForResult();
		assertEquals(wizard_sb.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(99, started.requestCode);
		wizard_sb wizard = Robolectric.buildActivity(wizard_sb.class, started.intent).setup().get();
		idle();
		return wizard;
	}

	private static void click(Activity a, int id) {
		// performClick runs the listener even on a disabled view, so this check keeps the test
		// from pressing what a user could not.
		assertTrue(a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs everything posted to the main looper, including work the click queued.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Back on the main screen once the wizard is gone. */
	private main backToMain() throws Exception {
		// Pausing then resuming sends main through onResume again, as when the wizard closes over
		// it.
		mainController.pause().resume();
		StartApp.settle();
		return mainController.get();
	}

	@Test
	public void wizardSetsFolderAndEndsOnMainScreen() throws Exception {
		wizard_sb w = startWizard();
		// The intro's back button reads text_do_not_accept.
		assertTrue(AppRule.text(w, R.id.button_prev).equalsIgnoreCase(w.getString(R.string.text_do_not_accept)));
		click(w, R.id.button_next);
		// storage page: the document tree picker, answered as Android would
		click(w, R.id.button_next);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(w).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
		Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackups");
		// The tree URI comes back with read, write and persistable grant flags, as a real tree
		// picker returns it, so the wizard can take a persisted permission.
		Intent data = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		Shadows.shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, data);
		idle();
		// The backup path must start with the picked tree URI.
		assertTrue(AppPrefs.getBackupPath().startsWith("content://com.android.externalstorage.documents/tree/primary%3ABackups"));
		assertEquals(tree, w.getContentResolver().getPersistedUriPermissions().get(0).getUri());
		// permissions page: already granted, "finish" ends the wizard
		assertTrue(AppRule.text(w, R.id.button_next).equalsIgnoreCase(w.getString(R.string.text_finish)));
		click(w, R.id.button_next);
		assertTrue(w.isFinishing());
		// The default of true would hide a missing write, so reading false proves the wizard
		// stored the flag.
		assertFalse(AppPrefs.getBoolean("sb_wizard", true));
		main m = backToMain();
		assertEquals(View.VISIBLE, m.findViewById(R.id.ll_parent_contact).getVisibility());
		assertTrue(AppRule.text(m, R.id.tv_current_contact).startsWith("0 "));
	}

	@Test
	public void refusedPermissionsEndWizardWithWarnings() throws Exception {
		// Only GET_ACCOUNTS is granted, so READ_CONTACTS has to be requested.
		wizard_sb w = startWizard(Manifest.permission.GET_ACCOUNTS);
		click(w, R.id.button_next);
		click(w, R.id.button_next);
		Intent pick = Shadows.shadowOf(w).getNextStartedActivityForResult().intent;
		// The tree picker's result has no URI.
		Shadows.shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent());
		idle();
		click(w, R.id.button_next);
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(w).getLastRequestedPermission();
		assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
		int[] denied = new int[asked.requestedPermissions.length];
		java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// Every requested permission is denied with the request's own code; the wizard still
		// finishes and marks itself done.
		w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
		assertTrue(w.isFinishing());
		assertFalse(AppPrefs.getBoolean("sb_wizard", true));
		main m = backToMain();
		// main then shows the warning about the missing contact permission.
		assertEquals(View.VISIBLE, m.findViewById(R.id.h_no_perm_contact).getVisibility());
	}

	/** Declining on the intro finishes every activity and exits the process (trapped here). */
	@Test
	public void decliningIntroEndsApp() throws Exception {
		wizard_sb w = startWizard();
		assertTrue(w.findViewById(R.id.button_prev).isEnabled());
		SecurityManager previous = System.getSecurityManager();
		// checkPermission is overridden to allow everything, so installing and later restoring the
		// manager is allowed. Only checkExit throws, which turns System.exit into an exception the
		// test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			w.findViewById(R.id.button_prev).performClick();
			fail("the app did not exit");
		} catch (SecurityException e) {
			// The message carries the exit status, so this proves the exit status was 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even when the assertion fails, so later tests can
			// still exit normally.
			System.setSecurityManager(previous);
		}
		assertTrue(w.isFinishing());
		assertTrue(mainController.get().isFinishing());
		// The flag is still unset (the default true), so the wizard will show again on the next
		// start.
		assertTrue(AppPrefs.getBoolean("sb_wizard", true));
	}
}
