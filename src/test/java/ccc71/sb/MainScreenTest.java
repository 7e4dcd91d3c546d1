/*
 * Drives the main activity under Robolectric to check what its backup sections show and what its
 * buttons and drawer open. Each test first calls AppRule.prepare, sometimes with a list of
 * permissions. It then seeds the providers before AppRule.startMain builds the screen, because the
 * screen reads the counts when it starts. Clicks that post work are followed by StartApp.settle or
 * a main-looper idle before any assertion. Started activities are read back from the shadow
 * application's queue in the order they were started.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import app.core.AppPrefs;
import app.core.NavGroup;
import lib3c.ui.settings.lib3c_ui_settings;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ccc71.sb.activities.main;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Inserts one call-log row of type 1; callers pass distinct numbers and dates so that each
	 * call is counted as a separate entry.
	 */
	private static void call(String number, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("date", date);
		v.put("type", 1);
		AppRule.app().getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
	}

	@Test
	public void sectionsShowSeededCounts() throws Exception {
		AppRule.prepare();
		call("5550100", 1700000000000L);
		call("5550101", 1700000100000L);
		main m = AppRule.startMain();
		// The two seeded calls make the call-log count text start with "2 ", while no SMS were
		// seeded, so that line starts with "0 ". With no backup file present, the backup line
		// shows the no-backup string.
		assertTrue(AppRule.text(m, R.id.tv_current_call_log).startsWith("2 "));
		assertTrue(AppRule.text(m, R.id.tv_current_sms).startsWith("0 "));
		assertEquals(m.getString(R.string.text_no_backup), AppRule.text(m, R.id.tv_backup_call_log));
		assertEquals(View.GONE, m.findViewById(R.id.h_no_perm_call_log).getVisibility());
	}

	@Test
	public void missingPermissionShowsWarningAndDisablesBackup() throws Exception {
		// Call-log access is left out of this list, so the call-log warning must show and its
		// backup button must be disabled. The SMS section, whose permission is listed, keeps its
		// warning hidden.
		AppRule.prepare(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR);
		main m = AppRule.startMain();
		assertEquals(View.VISIBLE, m.findViewById(R.id.h_no_perm_call_log).getVisibility());
		assertFalse(m.findViewById(R.id.button_backup_call_log).isEnabled());
		assertEquals(View.GONE, m.findViewById(R.id.h_no_perm_sms).getVisibility());
	}

	@Test
	public void headerTapExpandsTheSectionAndIsRemembered() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		assertEquals(View.GONE, m.findViewById(R.id.ll_expand_call_log).getVisibility());
		// The click both expands the section and stores "full_call_log". A second startMain also
		// shows it expanded, so the state is read back from AppPrefs and not just kept in the
		// view.
		m.findViewById(R.id.ll_parent_call_log).performClick();
		StartApp.settle();
		assertEquals(View.VISIBLE, m.findViewById(R.id.ll_expand_call_log).getVisibility());
		assertTrue(AppPrefs.getBoolean("full_call_log", false));
		assertEquals(View.VISIBLE, AppRule.startMain().findViewById(R.id.ll_expand_call_log).getVisibility());
		assertTrue(AppRule.text(m, R.id.tv_backup_size_call_log).length() > 0);
	}

	@Test
	public void topButtonsOpenTheirScreens() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		ShadowApplication shadowApp = Shadows.shadowOf(AppRule.app());
		m.findViewById(R.id.iv_max_backups).performClick();
		// The max-backups icon starts a settings activity whose extra names the general fragment
		// as the page to show.
		Intent settings = shadowApp.getNextStartedActivity();
		assertEquals("ccc71.sb.prefs.general_fragment", settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));

		m.findViewById(R.id.button_explorer).performClick();
		// The explorer button starts an ACTION_VIEW whose data points into the backups folder.
		Intent folder = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, folder.getAction());
		assertTrue(folder.getData().toString().contains("backups"));

		// without the companion app, the schedule button offers to install it
		shadowApp.checkActivities(true);
		// With checkActivities enabled, Robolectric fails a start that no activity resolves, so
		// the schedule click shows a dialog instead. Idling the main looper lets that dialog
		// appear before its message is read.
		m.findViewById(R.id.button_schedule).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog offer = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(Shadows.shadowOf(offer).getMessage().toString().contains("Companion App Manager"));
	}

	@Test
	public void drawerOpensTheSettingsHeadersAndTheirPages() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		// Opening from the home item only counts once the slide has run. Hence the one-second
		// idle, a full draw of the decor view onto a bitmap of its own size, and another idle
		// before isDrawerOpen is checked.
		Shadows.shadowOf(m).clickMenuItem(android.R.id.home);
		// the drawer slides in as it is drawn
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View decor = m.getWindow().getDecorView();
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((DrawerLayout) m.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		ExpandableListView list = m.findViewById(R.id.left_drawer);
		// Scans the drawer groups until one has a NavGroup title equal to the settings menu
		// string. Its index is then used both as the position and as the id of the click.
		int settings = 0;
		while (!m.getString(R.string.menu_settings).equals(((NavGroup) list.getExpandableListAdapter().getGroup(settings)).title)) settings++;
		// Clicking that group's view starts the settings activity. The activity is then built from
		// the recorded intent so that its notification page can be checked for the shortcut
		// preference.
		list.performItemClick(list.getExpandableListAdapter().getGroupView(settings, false, null, list), settings, settings);
		Intent opened = Shadows.shadowOf(AppRule.app()).getNextStartedActivity();
		lib3c_ui_settings s = Robolectric.buildActivity(lib3c_ui_settings.class, opened).setup().get();
		assertNotNull(AppRule.settingsPage(s, "notification").findPreference(m.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT)));
	}
}
