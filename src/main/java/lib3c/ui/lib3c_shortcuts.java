/*
 * Shortcut provider that builds this app's navigation shortcut table. Nine entries open activities
 * in other packages named in AppPackages by package and class name, and two open this app's main
 * screen and settings with their own icons and labels. The result hooks do no work: no intent is
 * built, requirements always pass and neither start method launches anything. All of the
 * getShortcutFor getters return 0.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.AppPackages;
import app.core.NavGroup;
import app.core.ShortcutProvider;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_shortcuts implements ShortcutProvider {
	/*
	 * SHORTCUTS
	 */
	private final static int SHORTCUT_MAIN = 0;
	private final static int SHORTCUT_SETTINGS = 1;
	
	/**
	 * External shortcut ids run 2 to 7 and 9 to 12; each is passed as the first NavGroup argument
	 * below.
	 */
	private final static int SHORTCUT_EXTERNAL_TR = 2;
	private final static int SHORTCUT_EXTERNAL_E = 3;
	private final static int SHORTCUT_EXTERNAL_TE = 4;
	private final static int SHORTCUT_EXTERNAL_TM = 5;
	private final static int SHORTCUT_EXTERNAL_LR = 6;
	private final static int SHORTCUT_EXTERNAL_CPU = 7;
	
	private final static int SHORTCUT_EXTERNAL_BM = 9;
	private final static int SHORTCUT_EXTERNAL_BMP = 10;
	private final static int SHORTCUT_EXTERNAL_BS = 11;
	private final static int SHORTCUT_EXTERNAL_KT = 12;
	
	/**
	 * 0 equals SHORTCUT_MAIN, the same value every getShortcutFor getter returns.
	 */
	public int getShortcutForCPU() {
		return 0;
	}

	public int getShortcutForFirewall() {
		return 0;
	}

	public int getShortcutForScheduler() {
		return 0;
	}

	public int getShortcutForTweaksMEM() {
		return 0;
	}

	public int getShortcutForTweaksSD() {
		return 0;
	}

	@Override
	public NavGroup[] getAllShortcuts() {
		
		// Entries are listed in this array order, not in id order, from task manager first to
		// settings last. External entries join a package from AppPackages and a fully qualified
		// activity class with "/", the package/class component form. The two local entries pass
		// the activity class plus a launcher icon, two label strings and a pair of icons, the
		// second a _light variant.
		return new NavGroup[] {
				new NavGroup(SHORTCUT_EXTERNAL_TM, AppPackages.taskManager + "/lib3c.app.task_manager.activities.task_manager"),
				new NavGroup(SHORTCUT_EXTERNAL_TR, AppPackages.taskRecorder + "/lib3c.app.task_recorder.activities.recordings_list"),
				new NavGroup(SHORTCUT_EXTERNAL_BM, AppPackages.batteryMonitor + "/ccc71.at.activities.battery.at_batt_tabs"),
				new NavGroup(SHORTCUT_EXTERNAL_BS, AppPackages.bs + "/ccc71.bs.bs_activity"),
				new NavGroup(SHORTCUT_EXTERNAL_CPU, AppPackages.cpuManager + "/lib3c.app.cpu_manager.activities.cpu_tabs"),
				new NavGroup(SHORTCUT_EXTERNAL_KT, AppPackages.kernelTweaker + "/lib3c.app.kernel_tweaker.activities.at_tweaks"),
				new NavGroup(SHORTCUT_EXTERNAL_E, AppPackages.explorer + "/lib3c.app.explorer.explorer"),
				new NavGroup(SHORTCUT_EXTERNAL_TE, AppPackages.terminal + "/lib3c.app.terminal.activities.terminal"),
				new NavGroup(SHORTCUT_EXTERNAL_LR, AppPackages.logReader + "/lib3c.app.log_reader.logreader"),
				new NavGroup(SHORTCUT_MAIN, main.class, R.mipmap.ic_launcher, R.string.app_name, R.string.app_name, R.drawable.collections_collection, R.drawable.collections_collection_light),
				new NavGroup(SHORTCUT_SETTINGS, lib3c_ui_settings.class, R.drawable.shortcut_settings, R.string.menu_settings, R.string.menu_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light)
		};
	}
		
	/*
	 * RESULT GETTERS
	 */
	@Override
	public Intent getIntentForResult(Context context, NavGroup item, int suggested, Intent result, final int requirement, int request) {
		// No shortcut produces a result intent, whatever item or request is passed.
		return null;
	}

	@Override
	public boolean isRequirementFullfilled(Context context, NavGroup item) {
		// we don't have requirements
		return true;
	}

	@Override
	public boolean startFollowUpActivityForResult(Activity activity, NavGroup item, int requirement, Intent intent) {
		return false;
	}

	@Override
	public boolean startActivityForShortcut(Activity activity, NavGroup item, Intent destination) {
		return false;
	}

	public int getShortcutForMain() {
		return 0;
	}

	public int getShortcutForApps() {
		return 0;
	}

	public int getShortcutForAnalyzer() {
		return 0;
	}

}
