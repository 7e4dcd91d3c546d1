/*
 * Opens the settings activities, directly or from the main screen. It checks that each header
 * shows its page, that entries act on AppPrefs, and that preferences tied to a purchase stay
 * locked until BillingState owns that purchase. Pages are fragments that header clicks swap into
 * the settings container, so every lookup first idles the main looper to let the fragment
 * transaction run.
 */
package ccc71.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppPrefs;
import app.core.BillingState;
import ccc71.sb.activities.main;
import ccc71.sb.prefs.general_fragment;
import ccc71.sb.prefs.ui_settings;
import lib3c.ui.settings.lib3c_ui_settings;

/** Settings (JOBS.md §4) and the purchase lock of its preferences (§5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * BillingState.owned is static, so clearing it both before and after each test keeps a
	 * purchase added in one test, as in lockedPreferenceNeedsPurchase, from unlocking preferences
	 * in another.
	 */
	@Before
	@After
	public void unpaid() {
		BillingState.owned.clear();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns whichever fragment currently sits in the settings container. Callers look up
	 * preferences on it by key and get null when the page lacks that key.
	 */
	private static PreferenceFragmentCompat page(Activity a) {
		idle();
		return (PreferenceFragmentCompat) ((lib3c_ui_settings) a).getSupportFragmentManager().findFragmentById(R.id.settings_container);
	}

	private static lib3c_ui_settings open(Class<? extends lib3c_ui_settings> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens the page of a header of the header list. */
	private static PreferenceFragmentCompat openPage(lib3c_ui_settings s, String header) {
		PreferenceFragmentCompat headers = page(s);
		// The header click pushes its page onto the back stack, and page() then returns the newly
		// shown fragment.
		headers.findPreference(header).performClick();
		return page(s);
	}

	/**
	 * Preference keys are string resources, so they are resolved through the application context.
	 */
	private static String key(int res) {
		return AppRule.app().getString(res);
	}

	@Test
	public void headersOpenEachPageWithItsPreferences() {
		AppRule.prepare();
		// Each row gives the header key, the simple class name of the fragment that header must
		// show, then keys the page must contain. For example, "support" must show
		// lib3c_help_fragment holding the three support keys.
		String[][] pages = {
			{"general", "general_fragment", "max_backups", key(R.string.PREFSKEY_LANGUAGE), key(R.string.PREFSKEY_RESET_CACHE)},
			{"theme", "lib3c_theme_fragment", key(R.string.PREFSKEY_LIGHT_THEME), key(R.string.PREFSKEY_FONT_SIZE)},
			{"colors", "lib3c_theme_colors_fragment", key(R.string.PREFSKEY_USER_COLOR), key(R.string.PREFSKEY_KERNEL_COLOR)},
			{"notification", "lib3c_base_notification_fragment", key(R.string.PREFSKEY_NOTIF_SETTINGS), key(R.string.PREFSKEY_NOTIFICATION_SHORTCUT)},
			{"support", "lib3c_help_fragment", "support_version", "support_export", "support_import"}};
		// Both the library activity and the app's ui_settings subclass must expose the same
		// headers, pages and keys.
		for (Class<? extends lib3c_ui_settings> c : java.util.List.of(lib3c_ui_settings.class, ui_settings.class)) {
			lib3c_ui_settings s = open(c, null);
			PreferenceFragmentCompat headers = page(s);
			assertNotNull(headers.findPreference("translate"));
			assertNotNull(headers.findPreference("inapp"));
			for (String[] p : pages) {
				PreferenceFragmentCompat shown = openPage(s, p[0]);
				assertEquals(p[1], shown.getClass().getSimpleName());
				for (int i = 2; i < p.length; i++) {
					assertNotNull(p[0] + ": " + p[i], shown.findPreference(p[i]));
				}
				// Popping back to the header list lets the next row find its header preference
				// again.
				s.getSupportFragmentManager().popBackStackImmediate();
			}
		}
	}

	/** The max-backups line of the main screen opens the general page, whose entries do their work. */
	@Test
	public void generalPageFromMainScreen() throws Exception {
		AppRule.prepare();
		main m = AppRule.startMain();
		m.findViewById(R.id.iv_max_backups).performClick();
		// Building ui_settings from the intent the main screen started makes that intent's
		// fragment extra choose the first page, which must be general_fragment.
		Intent next = Shadows.shadowOf(m).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<ui_settings> screen = Robolectric.buildActivity(ui_settings.class, next).setup();
		lib3c_ui_settings s = screen.get();
		PreferenceFragmentCompat general = page(s);
		assertTrue(general instanceof general_fragment);

		// Stores one key with each reset prefix so the two reset entries have something to remove;
		// both keys must be gone afterwards.
		AppPrefs.getPrefs().edit().putBoolean("PREFS.NAV.BAR.main", true).putBoolean("PREFS.YES.NO.delete", true).commit();
		general.findPreference(key(R.string.PREFSKEY_RESET_NAV_BAR)).performClick();
		general.findPreference(key(R.string.PREFSKEY_RESET_YES_NO)).performClick();
		assertFalse(AppPrefs.getPrefs().contains("PREFS.NAV.BAR.main"));
		assertFalse(AppPrefs.getPrefs().contains("PREFS.YES.NO.delete"));
		general.findPreference(key(R.string.PREFSKEY_RESET_CACHE)).performClick();
		// The cache reset reports success through a toast, which appears only after its work
		// settles.
		StartApp.settle();
		assertEquals(s.getString(R.string.text_op_success), ShadowToast.getTextOfLatestToast());

		// the language (English without a country) is stored, then the screen is rebuilt in it
		ListPreference language = general.findPreference(key(R.string.PREFSKEY_LANGUAGE));
		// A true result from callChangeListener means the change is accepted. Setting the value
		// then recreates the activity, so the controller now holds a new activity whose locale is
		// "en". Later lookups use that new activity's page.
		assertTrue(language.callChangeListener("en"));
		language.setValue("en");
		idle();
		assertNotSame(s, screen.get());
		assertEquals("en", screen.get().getResources().getConfiguration().getLocales().get(0).toString());
		ListPreference temperature = page(screen.get()).findPreference(key(R.string.PREFSKEY_TEMPERATURE));
		// The temperature entry on the rebuilt page still accepts a change.
		assertTrue(temperature.callChangeListener("1"));
	}

	@Test
	public void themeAndColoursPages() {
		AppRule.prepare();
		lib3c_ui_settings s = open(lib3c_ui_settings.class, null);
		PreferenceFragmentCompat theme = openPage(s, "theme");
		ListPreference mode = theme.findPreference(key(R.string.PREFSKEY_LIGHT_THEME));
		// Choosing "2" turns the light-theme flag off, and the summary then reads the dark-theme
		// text.
		assertTrue(mode.callChangeListener("2"));
		mode.setValue("2");
		idle();
		assertFalse(AppPrefs.isLightTheme());
		assertEquals(s.getString(R.string.prefs_dark_theme), mode.getSummary().toString());

		// The colours page is opened on a new settings activity.
		PreferenceFragmentCompat colors = openPage(open(lib3c_ui_settings.class, null), "colors");
		colors.findPreference(key(R.string.PREFSKEY_USER_COLOR)).performClick();
		android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker's list items are colour ints. The one at row 2 is read first and must be the
		// stored user colour after that row is clicked.
		int picked = (Integer) picker.getListView().getAdapter().getItem(2);
		Shadows.shadowOf(picker).clickOnItem(2);
		assertEquals(picked, app.core.Paths.getUserColor());
	}

	@Test
	public void notificationChannelSettings() {
		AppRule.prepare();
		lib3c_ui_settings s = open(lib3c_ui_settings.class, null);
		PreferenceFragmentCompat notif = openPage(s, "notification");
		// The channel entry opens the system channel settings for the channel whose id is
		// "general".
		notif.findPreference(key(R.string.PREFSKEY_NOTIF_SETTINGS)).performClick();
		Intent settings = Shadows.shadowOf(s).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals("general", settings.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID));
	}

	/** advanced_theming is unpaid: locked, the change refused with the subscription offered; paid, accepted. */
	@Test
	public void lockedPreferenceNeedsPurchase() {
		AppRule.prepare();
		lib3c_ui_settings s = open(lib3c_ui_settings.class, null);
		PreferenceFragmentCompat theme = openPage(s, "theme");
		ListPreference font = theme.findPreference(key(R.string.PREFSKEY_FONT_SIZE));
		// Unpaid, the font-size title ends with the locked marker and a change is refused. The
		// refusal shows a dialog whose items include the advanced_theming purchase.
		assertTrue(font.getTitle().toString().endsWith(s.getString(R.string.locked)));
		assertFalse(font.callChangeListener("18"));
		android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(java.util.Arrays.asList(Shadows.shadowOf(offer).getItems()).toString().contains("advanced_theming"));

		// With the purchase owned, a newly opened theme page shows titles without the locked
		// marker and accepts the same font-size change.
		BillingState.owned.add("advanced_theming");
		theme = openPage(open(lib3c_ui_settings.class, null), "theme");
		TwoStatePreference buttons = theme.findPreference(key(R.string.PREFSKEY_MAIN_BUTTONS));
		assertFalse(buttons.getTitle().toString().endsWith(s.getString(R.string.locked)));
		assertTrue(theme.findPreference(key(R.string.PREFSKEY_FONT_SIZE)).callChangeListener("18"));
	}

	@Test
	public void removedValueIsNotWrittenBackByTheNextCommit() {
		AppRule.prepare();
		// Through the editor AppPrefs hands out, a put followed by a remove of the same key must
		// commit without storing the earlier "5".
		app.core.DatabasePrefsEditor editor = AppPrefs.edit();
		editor.putString("max_backups", "5");
		editor.remove("max_backups");
		assertTrue(AppPrefs.commit(editor));
		assertEquals(null, AppPrefs.getPrefs().getString("max_backups", null));
	}
}
