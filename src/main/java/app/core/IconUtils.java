/*
 * Collects the app's UI settings and helpers in one place. Shared objects (the instance, the
 * activity provider, the settings hooks) are made lazily by synchronized getters, so the first
 * call builds each one. The theme, language and status bar colour are read from AppPrefs each time
 * they are applied. The shortcut groups live in static arrays: loadGroups fills them once, and
 * getGroup and the navigation drawer read them afterwards. The remaining static methods are
 * helpers for screens: opening links, resolving icons, reading file paths and building launch
 * intents.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import ccc71.sb.R;
import ccc71.sb.prefs.ui_settings;

import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.lib3c_activities;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.lib3c_shortcuts;

/**
 * The app's UI configuration: theme and language of each screen, icons, shortcut groups,
 * settings headers, and the app's hooks for the settings export and support files.
 */
public class IconUtils {
    private static IconUtils instance;
    /**
     * Created on first use by getAppConfig as a lib3c_activities.
     */
    private static ActivityProvider appConfig;
    private static SettingsHooks settingsHooks;
    /**
     * Starts empty, and stays empty until loadGroups runs; getGroup finds nothing before then.
     */
    private static NavGroup[] groups = new NavGroup[0];

    /** Groups of the navigation drawer: the shortcut groups, once loaded (loadGroups). */
    public static NavGroup[] navGroups = new NavGroup[0];
    /** Items of the navigation drawer, null when the app has none. */
    public static int[] navItemIds;

    public static synchronized IconUtils getInstance() {
        if (instance == null) {
            instance = new IconUtils();
        }
        return instance;
    }

    public static synchronized ActivityProvider getAppConfig() {
        if (appConfig == null) {
            appConfig = new lib3c_activities();
        }
        return appConfig;
    }

    /** The app's settings hooks, among them the headers of the settings screen (getHeaderId). */
    public static synchronized SettingsHooks getSettingsHooks() {
        if (settingsHooks == null) {
            settingsHooks = new lib3c_app_settings();
        }
        return settingsHooks;
    }

    /** The settings activity of the app. */
    public Class<?> getSettingsActivity() {
        // Always this one class, whatever the context.
        return ui_settings.class;
    }

    /** Empties the app's cache folder. */
    public void clearCache(Context context) {
        // Each top-level entry of the cache folder is passed to lib3c_root.rootRemove; the folder
        // itself is not removed.
        for (java.io.File file : context.getCacheDir().listFiles()) {
            lib3c_root.rootRemove(file.getPath(), true);
        }
    }

    /** Saves the home-screen widgets' settings before an export; this app has no widgets. */
    public void exportWidgets(Context context) {
    }

    /** Adds the app's own files to a support request; this app has none beyond the common ones. */
    public void addSupportFiles(Context context, SupportFileSet files, String dataDir, SupportInfoTask task) {
    }

    /**
     * Adapts settings imported from the package oldPackage to this one (newPackage); the common
     * paths are already adapted by the import, the app keeps nothing else package-bound.
     */
    public void updateImportedSettings(Context context, String oldPackage, String newPackage) {
    }

    /** Applies the light or dark theme of the settings. */
    public static void applyTheme(Context context) {
        // Must run before the activity's views are inflated for the style to apply to them.
        context.setTheme(AppPrefs.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme_Dark);
    }

    /** The context in the language chosen in the settings (unchanged for the system language). */
    public static Context wrapContext(Context base) {
        Configuration current = base.getResources().getConfiguration();
        Locale locale = AppPrefs.getLocale(base, current);
        // A null locale means the system language was chosen. A locale equal to the current first
        // locale needs no new context either, so base is returned as it is.
        if (locale == null || locale.equals(current.getLocales().get(0))) {
            return base;
        }
        // The current configuration is copied, so only the locale changes and base's own
        // configuration stays untouched.
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static void initActivity(Activity activity) {
        lib3c_activity_control.onActivityCreated(activity);
    }

    public static void onResumeActivity(Activity activity) {
        lib3c_activity_control.onActivityResumed(activity);
    }

    /** Colours the status bar with the theme colour of the settings. */
    public static void setupWindow(Activity activity) {
        int color = AppPrefs.getThemeColor();
        // A colour of 0 counts as "none", and the status bar then keeps its theme colour.
        if (color != 0) {
            // The alpha byte is forced to full, e.g. 0x3366cc becomes 0xff3366cc, so a colour
            // stored without alpha is not see-through.
            activity.getWindow().setStatusBarColor(color | 0xff000000);
        }
    }

    /** Dark status bar icons on the light theme, light ones on the dark theme (API 23+). */
    @SuppressWarnings("deprecation")
    public static void updateDecorView(View decorView) {
        // The light status bar flag exists only from API 23, so older devices keep their default
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The current flags are read and only one bit is changed, so other system UI flags
        // survive.
        int flags = decorView.getSystemUiVisibility();
        if (AppPrefs.isLightTheme()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** The drawable that a theme attribute points to, or null. */
    public static Drawable resolveIcon(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references. A resourceId of 0 means the attribute holds a plain
        // value, such as a colour, rather than a drawable.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, value.resourceId);
    }

    /** Opens a web page; nothing happens when no browser answers. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity has no task to start into, so NEW_TASK is required
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "No application to open " + url);
        }
    }

    public static void logCall(Activity activity, String method) {
        Log.d("3c.ui", activity.getClass().getSimpleName() + "." + method);
    }

    /** The "_data" column (file path) of the first row matching the selection, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        // try-with-resources closes the cursor on every path, including early returns and
        // exceptions.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; any further matches are ignored.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            Log.w("3c.ui", "Failed to read the path of " + uri, e);
        }
        return null;
    }

    /** Loads the shortcut groups of the app (lib3c_shortcuts). */
    public static synchronized void loadGroups(Context context) {
        // Groups are loaded only once. An empty result leaves groups empty, so a later call tries
        // again.
        if (groups.length == 0) {
            groups = new lib3c_shortcuts().getAllShortcuts();
            // navGroups and groups then share the same array.
            navGroups = groups;
        }
    }

    /** The shortcut group with this id, or null. */
    public static synchronized NavGroup getGroup(int id) {
        // A linear search that returns the first group with a matching id.
        for (NavGroup group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** The intent that opens a shortcut group's screen. */
    public static Intent getLaunchIntent(Context context, NavGroup group) {
        // Falls back in order: the group's own intent, then the app's launch intent, then an empty
        // Intent, so the result is never null.
        Intent intent = group != null ? group.getIntent(context) : null;
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent();
        }
        // Added in every case, because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
