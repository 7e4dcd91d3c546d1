/*
 * Main screen activity with one collapsible panel each for call log, SMS, contacts, calendar and
 * Wi-Fi, each panel carrying backup, restore, clear and manage buttons. onCreate reads the theme
 * flag and loads the layout, and on SDK 26+ starts a SettingsTask for the Wi-Fi group. onResume
 * either opens the first-run wizard or runs the init*Section methods. Each of those restores a
 * panel's expanded state from AppPrefs, checks permissions, and starts a PanelTask plus an
 * UpdateBackupSizeTask. onClick toggles panels and saves their state under the same "full_*" keys.
 * onActivityResult turns results from launched screens into restore, clear or import tasks, and
 * gates SMS work on the app holding the default SMS slot.
 */
package ccc71.sb.activities;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceActivity;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppPrefs;
import app.core.RefreshActivity;
import app.core.SmsBackupEntry;
import app.core.ClearCalendarAction;
import app.core.ConfirmDialog;
import app.core.DateFormats;
import app.core.Dispatcher;
import app.core.DocumentFileFactory;
import app.core.FileFactory;
import app.core.IconUtils;
import app.core.FileOpener;
import app.core.PackageNames;
import app.core.PanelTask;
import app.core.PendingDialog;
import app.core.PermissionClickListener;
import app.core.ClearSmsTask;
import app.core.RestoreTask;
import app.core.RoleUtils;
import app.core.SettingsImportTask;
import app.core.SettingsTask;
import app.core.StringUtils;
import app.core.UpdateBackupSizeTask;

import ccc71.sb.R;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;
import ccc71.sb.data.ContactId;
import ccc71.sb.dummies.DummyReceiver1;
import ccc71.sb.wizard.wizard_sb;

import java.util.Date;

import lib3c.ui.widgets.lib3c_info_view;

public class main extends RefreshActivity implements View.OnClickListener {
	/**
	 * Sent as the "ccc71.at.app_id" extra when the schedule button opens the app manager activity.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Default SMS package recorded by createDefaultSmsIntent before it asks for the SMS role or
	 * default-app change. On SDK 29+ it is always overwritten. Below 29 it is only overwritten
	 * when no package name is passed in.
	 */
	public String previousSmsPackage;
	/**
	 * Date handed to ClearSmsTask when a result with request code 102 arrives and the app is the
	 * default SMS handler. It is reset to 0 right after the task starts, so a later 102 result
	 * does not reuse it.
	 */
	public long pendingRestoreDate;
	/**
	 * Read once in onCreate before the layout is set. Every expand/collapse icon choice in this
	 * class branches on it, picking the "_light" drawables when true.
	 */
	public boolean lightTheme;
	public boolean busy;
	public boolean pendingRefresh;
	/**
	 * Rows of three values each: a button view id, its normal icon, and its "_light" icon variant.
	 * Rows are grouped per panel (call log, SMS, contact, calendar, Wi-Fi). The Wi-Fi group has an
	 * extra edit row, so it has five entries where the others have four.
	 */
	public final int[][] buttonResources = {

	    {  R.id.button_backup_call_log, R.drawable.ic_backup, R.drawable.ic_backup_light },
	    {  R.id.button_restore_call_log, R.drawable.ic_restore, R.drawable.ic_restore_light },
	    {  R.id.button_clear_call_log, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light },
	    {  R.id.button_manage_call_log, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light },

	    {  R.id.button_backup_sms, R.drawable.ic_backup, R.drawable.ic_backup_light },
	    {  R.id.button_restore_sms, R.drawable.ic_restore, R.drawable.ic_restore_light },
	    {  R.id.button_clear_sms, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light },
	    {  R.id.button_manage_sms, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light },

	    {  R.id.button_backup_contact, R.drawable.ic_backup, R.drawable.ic_backup_light },
	    {  R.id.button_restore_contact, R.drawable.ic_restore, R.drawable.ic_restore_light },
	    {  R.id.button_clear_contact, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light },
	    {  R.id.button_manage_contact, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light },

		{  R.id.button_backup_calendar, R.drawable.ic_backup, R.drawable.ic_backup_light },
		{  R.id.button_restore_calendar, R.drawable.ic_restore, R.drawable.ic_restore_light },
		{  R.id.button_clear_calendar, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light },
		{  R.id.button_manage_calendar, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light },

	    {  R.id.button_edit_wifi, R.drawable.ic_action_edit, R.drawable.ic_action_edit_light },
	    {  R.id.button_backup_wifi, R.drawable.ic_backup, R.drawable.ic_backup_light },
	    {  R.id.button_restore_wifi, R.drawable.ic_restore, R.drawable.ic_restore_light },
	    {  R.id.button_clear_wifi, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light },
	    {  R.id.button_manage_wifi, R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light },

	};

	@Override
	public final int[][] getButtonResources() {
		return buttonResources;
	}

	/**
	 * Prepares the calendar panel. The "full_calendar" preference (default false, so collapsed)
	 * picks the visibility and the icon. Backup is disabled unless both READ_CALENDAR and
	 * WRITE_CALENDAR are granted, and the restore button is left untouched. It then starts the
	 * PanelTask for current counts and the backup-size task for the "calendar" folder.
	 */
	public final void initCalendarSection() {
		boolean isFull = AppPrefs.getBoolean("full_calendar", false);
		// Registers the header so onClick can toggle the panel. onClick flips the same
		// "full_calendar" key that this method reads.
		findViewById(R.id.ll_parent_calendar).setOnClickListener(this);
		ImageView iv = findViewById(R.id.iv_expand_calendar);
		View detailsCalendar = findViewById(R.id.ll_expand_calendar);
		if (isFull) {
			detailsCalendar.setVisibility(View.VISIBLE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : R.drawable.ic_selector_expanded);
		} else {
			detailsCalendar.setVisibility(View.GONE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : R.drawable.ic_selector_collapsed);
		}


		// ProgressBar
		findViewById(R.id.pb_calendar).setVisibility(View.VISIBLE);
		// A denial of either permission alone is enough to show the hint row. Tapping the hint
		// runs a PermissionClickListener built with code 1.
		if (checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_DENIED ||
				checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_DENIED
		) {
			findViewById(R.id.h_no_perm_calendar).setVisibility(View.VISIBLE);
			findViewById(R.id.h_no_perm_calendar).setOnClickListener(new PermissionClickListener(this, 1));
			findViewById(R.id.button_backup_calendar).setEnabled(false);
		} else {
			findViewById(R.id.h_no_perm_calendar).setVisibility(View.GONE);
			findViewById(R.id.button_backup_calendar).setEnabled(true);
		}


		// Current info
		PanelTask calendarInfoTask = new PanelTask(this, 5);
		calendarInfoTask.execute();

		// Backup info
		updateBackupSize(R.id.tv_backup_size_calendar, "calendar");
	}
	/**
	 * Same panel set-up as the calendar section, keyed on "full_call_log". Both backup and restore
	 * are disabled when READ_CALL_LOG or WRITE_CALL_LOG is denied, and both are re-enabled once
	 * both are granted. onResume only calls this on devices that report a phone type.
	 */
	public final void initCallLogSection() {
		boolean isFull = AppPrefs.getBoolean("full_call_log", false);

		// ProgressBar
		findViewById(R.id.pb_call_log).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_parent_call_log).setOnClickListener(this);
		ImageView iv = findViewById(R.id.iv_expand_call_log);
		View detailsCalls = findViewById(R.id.ll_expand_call_log);
		if (isFull) {
			detailsCalls.setVisibility(View.VISIBLE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : R.drawable.ic_selector_expanded);
		} else {
			detailsCalls.setVisibility(View.GONE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : R.drawable.ic_selector_collapsed);
		}

		if (checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_DENIED ||
				checkCallingOrSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_DENIED
		) {
			findViewById(R.id.h_no_perm_call_log).setVisibility(View.VISIBLE);
			findViewById(R.id.h_no_perm_call_log).setOnClickListener(new PermissionClickListener(this, 2));
			findViewById(R.id.button_backup_call_log).setEnabled(false);
			findViewById(R.id.button_restore_call_log).setEnabled(false);
		} else {
			findViewById(R.id.h_no_perm_call_log).setVisibility(View.GONE);
			findViewById(R.id.button_backup_call_log).setEnabled(true);
			findViewById(R.id.button_restore_call_log).setEnabled(true);
		}

		// Current info
		PanelTask calendarInfoTask = new PanelTask(this, 2);
		calendarInfoTask.execute();

		// Backup info
		updateBackupSize(R.id.tv_backup_size_call_log, "call_log");
	}

	/**
	 * Contact panel set-up keyed on "full_contact". Only the backup button is disabled when
	 * READ_CONTACTS or WRITE_CONTACTS is missing. The permission hint uses listener code 0.
	 */
	public final void initContactSection() {
		boolean isFull = AppPrefs.getBoolean("full_contact", false);
		findViewById(R.id.ll_parent_contact).setOnClickListener(this);
		final ImageView iv =  findViewById(R.id.iv_expand_contact);
		View detailsContacts =  findViewById(R.id.ll_expand_contact);
		if (isFull) {
			detailsContacts.setVisibility(View.VISIBLE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : R.drawable.ic_selector_expanded);
		} else {
			detailsContacts.setVisibility(View.GONE);
			iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : R.drawable.ic_selector_collapsed);
		}

		// ProgressBar
		findViewById(R.id.pb_contact).setVisibility(View.VISIBLE);
		if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ||
				checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED
		) {
			findViewById(R.id.h_no_perm_contact).setVisibility(View.VISIBLE);
			findViewById(R.id.h_no_perm_contact).setOnClickListener(new PermissionClickListener(this, 0));
			findViewById(R.id.button_backup_contact).setEnabled(false);
		} else {
			findViewById(R.id.h_no_perm_contact).setVisibility(View.GONE);
			findViewById(R.id.button_backup_contact).setEnabled(true);
		}

		// Current info
		PanelTask contactInfoTask = new PanelTask(this, 4);
		contactInfoTask.execute();

		// Backup info
		updateBackupSize(R.id.tv_backup_size_contact, "contact");
	}


	/**
	 * SMS panel set-up keyed on "full_sms". Unlike the other sections, only READ_SMS is checked.
	 * Write access for SMS restores is handled separately in onActivityResult through the
	 * default-SMS check.
	 */
	public final void initSmsSection() {
		boolean isFull = AppPrefs.getBoolean("full_sms", false);
		findViewById(R.id.ll_parent_sms).setOnClickListener(this);
		final ImageView iv =  findViewById(R.id.iv_expand_sms);
		View detailsSms = findViewById(R.id.ll_expand_sms);
		if (isFull) {
			detailsSms.setVisibility(View.VISIBLE);
			iv.setImageResource(lightTheme?R.drawable.ic_selector_expanded_light:R.drawable.ic_selector_expanded);
		} else {
			detailsSms.setVisibility(View.GONE);
			iv.setImageResource(lightTheme?R.drawable.ic_selector_collapsed_light:R.drawable.ic_selector_collapsed);
		}

		// ProgressBar
		findViewById(R.id.pb_sms).setVisibility(View.VISIBLE);
		if (checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_DENIED) {
			findViewById(R.id.h_no_perm_sms).setVisibility(View.VISIBLE);
			findViewById(R.id.h_no_perm_sms).setOnClickListener(new PermissionClickListener(this, 3));
			findViewById(R.id.button_backup_sms).setEnabled(false);
		} else {
			findViewById(R.id.h_no_perm_sms).setVisibility(View.GONE);
			findViewById(R.id.button_backup_sms).setEnabled(true);
		}

		// Current info
		PanelTask smsInfoTask = new PanelTask(this, 3);
		smsInfoTask.execute();

		// Backup info
		updateBackupSize(R.id.tv_backup_size_sms, "sms");
	}

	/**
	 * Decides default-SMS status in two ways. On SDK 29+ it asks the "role" system service through
	 * RoleUtils, and a missing RoleManager yields false. On older versions it compares this
	 * package name with Telephony.Sms.getDefaultSmsPackage, so a null default package also yields
	 * false.
	 */
	public static boolean isDefaultSmsApp(main main) {
		// true if app is the default sms app
		if (StringUtils.isSdkAtLeast(29)) {
			RoleManager mRoleManager = (RoleManager) main.getApplicationContext().getSystemService("role");
			return mRoleManager != null && RoleUtils.isRoleHeld(mRoleManager);
		}
		return main.getApplicationContext().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(main.getApplicationContext()));
	}

	/**
	 * Formats R.string.current_elements with the live count and the number of items beyond the
	 * backup, clamped at 0. For example, count 120 and backupCount 150 give max(-30, 0) = 0. Only
	 * the text before the first newline of the formatted string is shown.
	 */
	public static void showCurrentInfo(main main, TextView tv, int count, int backupCount) {
		String currentCount = main.getString(R.string.current_elements, count, Math.max(count - backupCount, 0));
		tv.setText(currentCount.substring(0, currentCount.indexOf("\n")));
	}

	/**
	 * A backup count of 0 always shows the "no backup" text, whatever the date. Otherwise the
	 * count and a formatted date fill R.string.backedup_elements.
	 */
	public static void showBackupInfo(main main, TextView tv, int count, int currentCount, Date date) {
		if (count != 0) {
			String lastBackupCount = main.getString(R.string.backedup_elements, count, DateFormats.formatDate(main.getApplicationContext(), date));
			// When live and backed-up counts match, the first line of the formatted string is
			// dropped and only the text after the first newline stays. For example, 50 live and 50
			// backed-up items show only the second part.
			if (currentCount == count) {
				lastBackupCount = lastBackupCount.substring(lastBackupCount.indexOf("\n") + 1);
			}
			tv.setText(lastBackupCount);
		}
		else {
			tv.setText(R.string.text_no_backup);
		}
	}

	@Override
	public final String getHelpUrl() {
		return "https://vendor.example/wp/?page_id=42";
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_schedule) {
			Intent intent = new Intent("lib3c.manage");
			// Prefers a class by that name in this process. If it is absent, the intent targets
			// the same class name inside PackageNames.primary when that package is installed, and
			// inside PackageNames.fallback otherwise.
			try {
				Class<?> clazz = Class.forName("ccc71.at.activities.apps.at_apps");
				intent.setClass(this, clazz);
			} catch (ClassNotFoundException e) {
				String packageName = PackageNames.primary;
				ApplicationInfo ai = null;
				try {
					ai = getPackageManager().getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException ee) {
					// not installed
				}
				if (ai != null) {
					intent.setClassName(packageName, "ccc71.at.activities.apps.at_apps");
				}
				else {
					intent.setClassName(PackageNames.fallback, "ccc71.at.activities.apps.at_apps");
				}
			}
			intent.putExtra("ccc71.at.app_id", DEFAULT_INDEX);
			// Any launch failure, including the fallback package not being installed, is logged.
			// It then raises a ConfirmDialog offering to install the feature, with Dispatcher code
			// 24.
			try {
				startActivity(intent);
			} catch (Exception e) {
				Log.e("tools.ui.utils", "Failed to start app manager activity: ", e);
				new ConfirmDialog(this, getString(R.string.text_install_feature, "Companion App Manager"), new Dispatcher(24, this), true);
			}
		} else if (view.getId() == R.id.button_explorer) {
			// Opens the root backup folder from AppPrefs, converted to a File.
			FileOpener.openFolder(this, FileFactory.toFile(AppPrefs.getRootFolder()));
		} else if (view.getId() == R.id.iv_max_backups) {

			// open the general preference settings
			try {
				// Opens the settings activity class supplied by IconUtils directly on the general
				// preference fragment through EXTRA_SHOW_FRAGMENT. Failures are only logged.
				Class<?> setClass = IconUtils.getInstance().getSettingsActivity();
				Intent intent = new Intent(this, setClass);
				intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, "ccc71.sb.prefs.general_fragment");
				this.startActivity(intent);
			} catch (Exception e) {
				Log.e("tools.sb", "Failed to load settings for ccc71.sb.prefs.general_fragment", e);
			}

		}


		// Icons for the dark theme. The light theme uses the "_light" drawables named inline
		// below.
		int icon_d = R.drawable.ic_selector_collapsed;
		int icon_e = R.drawable.ic_selector_expanded;

		if (view.getId() == R.id.ll_parent_sms) {
			final ImageView iv = (ImageView) findViewById(R.id.iv_expand_sms);
			View details = findViewById(R.id.ll_expand_sms);

			// A panel counts as collapsed only when its details view is GONE. The new state saved
			// is the opposite of the current one, so the next init*Section call on resume shows
			// the panel as the user left it.
			boolean isCollapsed = details.getVisibility() == View.GONE;
			AppPrefs.putBoolean("full_sms", isCollapsed);

			if (isCollapsed) {
				StringUtils.animateExpand(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : icon_e);
			} else {
				StringUtils.animateCollapse(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : icon_d);
			}
		} else if (view.getId() == R.id.ll_parent_call_log) {
			final ImageView iv = (ImageView) findViewById(R.id.iv_expand_call_log);
			View details = findViewById(R.id.ll_expand_call_log);

			boolean isCollapsed = details.getVisibility() == View.GONE;
			AppPrefs.putBoolean("full_call_log", isCollapsed);

			if (isCollapsed) {
				StringUtils.animateExpand(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : icon_e);
			} else {
				StringUtils.animateCollapse(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : icon_d);
			}

		} else if (view.getId() == R.id.ll_parent_contact) {
			final  ImageView iv = (ImageView) findViewById(R.id.iv_expand_contact);
			View details = findViewById(R.id.ll_expand_contact);

			boolean isCollapsed = details.getVisibility() == View.GONE;
			AppPrefs.putBoolean("full_contact", isCollapsed);

			if (isCollapsed) {
				StringUtils.animateExpand(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : icon_e);
			} else {
				StringUtils.animateCollapse(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : icon_d);
			}
		} else if (view.getId() == R.id.ll_parent_calendar) {
			ImageView iv = (ImageView) findViewById(R.id.iv_expand_calendar);
			View details = findViewById(R.id.ll_expand_calendar);

			boolean isCollapsed = details.getVisibility() == View.GONE;
			AppPrefs.putBoolean("full_calendar", isCollapsed);

			if (isCollapsed) {
				StringUtils.animateExpand(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : icon_e);
			} else {
				StringUtils.animateCollapse(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : icon_d);
			}
		} else if (view.getId() == R.id.ll_parent_wifi) {
			final ImageView iv = (ImageView) findViewById(R.id.iv_expand_wifi);
			View details = findViewById(R.id.ll_expand_wifi);

			boolean isCollapsed = details.getVisibility() == View.GONE;
			AppPrefs.putBoolean("full_wifi", isCollapsed);

			if (isCollapsed) {
				StringUtils.animateExpand(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_expanded_light : icon_e);
			} else {
				StringUtils.animateCollapse(details);
				iv.setImageResource(lightTheme ? R.drawable.ic_selector_collapsed_light : icon_d);
			}

		}
	}

	/**
	 * Reads lightTheme before setContentView and before any panel set-up, because every icon
	 * choice depends on it.
	 */
	@Override
	public final void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		lightTheme = AppPrefs.isLightTheme();
		setContentView(R.layout.main);


		findViewById(R.id.button_schedule).setOnClickListener(this);
		findViewById(R.id.button_explorer).setOnClickListener(this);
		View wifiGroup = findViewById(R.id.ll_wifi_group);
		// On SDK 26+, a SettingsTask is given the Wi-Fi group view with code 3. Older versions
		// hide the whole Wi-Fi group.
		if (StringUtils.isSdkAtLeast(26)) {
			SettingsTask settingsTask = new SettingsTask(this, wifiGroup, 3);
			settingsTask.start();
		}
		else {
			wifiGroup.setVisibility(View.GONE);
		}
	}



	/**
	 * Not read or written by any method in this class.
	 */
	public SmsBackupEntry[] taskArray;

	/**
	 * Builds the intent that asks to become, or change, the default SMS handler. On SDK 29+ it
	 * returns null when the RoleManager is missing or the role is unavailable. It also returns
	 * null when the role is already held, and in that case it only resets DummyReceiver1 to its
	 * default enabled state. Callers must handle a null result.
	 */
	public final Intent createDefaultSmsIntent(final String package_name) {
		if (StringUtils.isSdkAtLeast(29)) {
			previousSmsPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
			RoleManager roleManager = (RoleManager) getApplicationContext().getSystemService("role");
			if (roleManager != null && RoleUtils.isRoleAvailable(roleManager)) {
				PackageManager pm = getPackageManager();
				if (RoleUtils.isRoleHeld(roleManager)) {
					// role already held: reset the dummy receiver to its default state
					ComponentName compName = new ComponentName(main.this, DummyReceiver1.class);
					pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
				} else {
					// enable the dummy receiver before requesting the role
					ComponentName compName = new ComponentName(main.this, DummyReceiver1.class);
					// DummyReceiver1 is switched on before the role request intent is built.
					// DONT_KILL_APP keeps the running process alive while the component state
					// changes.
					pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

					Intent intent = RoleUtils.createRoleRequestIntent(roleManager);
					intent.putExtra("package", getApplicationContext().getPackageName());
					return intent;
				}
			}
		} else {
			// Launch default sms app prompt
			if (package_name == null)
				previousSmsPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
			// Below SDK 29 this always returns an intent. A null package_name asks for this app
			// itself, while a non-null name is passed through unchanged as EXTRA_PACKAGE_NAME.
			final Intent smsIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			smsIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, package_name == null ? getPackageName() : package_name);
			return smsIntent;
		}
		return null;
	}


	@Override
	public final void onResume() {
		super.onResume();

		// The max-backups info view is optional in the layout, so it is null-checked. It shows the
		// PendingDialog limit in red, and clicking it opens the general settings through onClick.
		lib3c_info_view iv =  findViewById(R.id.iv_max_backups);
		if (iv != null) {
			iv.setText(getString(R.string.max_backups_info, PendingDialog.getMaxBackups(this)));
			iv.setTextColor(Color.RED);
			iv.setOnClickListener(this);
		}

        // The "sb_wizard" preference defaults to true, so on first launch only the wizard starts,
        // under request code 99, and no panel is set up. onActivityResult ignores code 99.
        boolean firstLaunch = AppPrefs.getBoolean("sb_wizard", true);
        if (firstLaunch) {
            Intent intent = new Intent(getApplicationContext(), wizard_sb.class);
			startActivityForResult(intent, 99);
        }
		else {
	        TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	        // Call log and SMS panels are set up only when a TelephonyManager exists and the phone
	        // type is not PHONE_TYPE_NONE. Contacts and calendar are always set up. Wi-Fi is not
	        // set up here.
	        if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
	        	initCallLogSection();
	            initSmsSection();
	        }
            initContactSection();
			initCalendarSection();
		}
	}

	/**
	 * Starts an UpdateBackupSizeTask for the given folder name, which is given the TextView id to
	 * fill.
	 */
	public final void updateBackupSize(int field, String folder_name) {
		UpdateBackupSizeTask task = new UpdateBackupSizeTask(this, folder_name, field);
		task.execute();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 103 restores a calendar backup. A missing "backup" extra shows a failure message. A
		// missing or empty "accounts" array returns silently. Each Parcelable is cast to Account,
		// so the array must hold only Account objects.
		if (requestCode == 103) {
			if (data != null) {
				BackupFile backupFile = data.getParcelableExtra("backup");
				Account destination_account = data.getParcelableExtra("destination");
				if (backupFile == null) {
					DocumentFileFactory.showMessage(this, R.string.text_op_failed);
					return;
				}

				Parcelable parcel[] = data.getParcelableArrayExtra("accounts");
				if (parcel == null || parcel.length == 0) {
					return;
				}
				Account[] accounts = new Account[parcel.length];
				for (int i = 0; i < accounts.length; i++)
					accounts[i] = (Account) parcel[i];

				String MESSAGE = getString(R.string.title_restore_calendar);
				new RestoreTask(this, this, MESSAGE, backupFile, destination_account, accounts).execute();
			}
		} else if (requestCode == 104) {
			// Clear calendar.
			if (data != null) {
				long destination_account = data.getLongExtra("date", 0);
				boolean empty = data.getBooleanExtra("empty", false);
				Parcelable parcel[] = data.getParcelableArrayExtra("calendars");
				if (parcel == null || parcel.length == 0) {
					return;
				}
				Account[] accounts = new Account[parcel.length];
				for (int i = 0; i < accounts.length; i++)
					accounts[i] = (Account) parcel[i];

				int confirm_message_resource = empty ? R.string.text_confirm_empty_calendar : R.string.text_confirm_clear_calendar;

				ConfirmDialog confirmDialog = new ConfirmDialog(this, 93, getString(confirm_message_resource),
						new ClearCalendarAction(this, empty, accounts, destination_account), true, null);
			}
		} else if (requestCode == 105) {
			if (data != null) {
				String account_name = data.getStringExtra("account");
				BackupFile backupFile = data.getParcelableExtra("backup");
				Parcelable parcel[] = data.getParcelableArrayExtra("contacts");
				ContactId[] contacts = null;
				if (parcel != null) {
					contacts = new ContactId[parcel.length];
					for (int i = 0; i < contacts.length; i++) {
						contacts[i] = (ContactId) parcel[i];
					}
				}
				if (backupFile != null && contacts != null && contacts.length != 0) {
					String MESSAGE = getString(R.string.title_restore_contact);
					new RestoreTask(this, this, MESSAGE, backupFile, contacts, account_name).execute();
				}
			}
		} else if (requestCode != 99) {
			// sms restores require being the default sms app
			if (getApplicationContext().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext())) ||
					Telephony.Sms.getDefaultSmsPackage(getApplicationContext()) == null
					) {
				// Code 101 runs SettingsImportTask under the restore-SMS title. Code 102 runs
				// ClearSmsTask with the stored pendingRestoreDate. Any other code that passes the
				// check does nothing.
				if (requestCode == 101) {
					String MESSAGE = getString(R.string.title_restore_sms);
					new SettingsImportTask(this, this, MESSAGE).execute();
				} else if (requestCode == 102) {
					new ClearSmsTask(this, this, pendingRestoreDate).execute();
					pendingRestoreDate = 0;
				}
			}
			else if (requestCode != 106) {
				DocumentFileFactory.showMessage(this, R.string.text_fail_default_sms);
			}
		}
	}

	/**
	 * Static form of the panel set-up, taking the activity explicitly. It is keyed on "full_wifi"
	 * and shares the toggle branch in onClick. It does no permission check and always starts
	 * PanelTask code 1 and the "wifi" backup-size task.
	 */
	public static void initWifiSection(main main) {
		boolean isFull = AppPrefs.getBoolean("full_wifi", false);

		main.findViewById(R.id.ll_parent_wifi).setOnClickListener(main);
		final ImageView iv = main.findViewById(R.id.iv_expand_wifi);
		View detailsWifi = main.findViewById(R.id.ll_expand_wifi);
		if (isFull) {
			detailsWifi.setVisibility(View.VISIBLE);
			iv.setImageResource(main.lightTheme ? R.drawable.ic_selector_expanded_light : R.drawable.ic_selector_expanded);
		} else {
			detailsWifi.setVisibility(View.GONE);
			iv.setImageResource(main.lightTheme ? R.drawable.ic_selector_collapsed_light : R.drawable.ic_selector_collapsed);
		}

		// ProgressBar
		main.findViewById(R.id.pb_wifi).setVisibility(View.VISIBLE);

		// Current info
		PanelTask wifiInfoTask = new PanelTask(main, 1);
		wifiInfoTask.execute();

		// Backup info
		main.updateBackupSize(R.id.tv_backup_size_wifi, "wifi");
	}

}
