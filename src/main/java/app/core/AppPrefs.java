/*
 * Static access to the default SharedPreferences, wrapped in one cached SettingsStore that the
 * getters and editors go through. The context comes from lib3c_root.getAppContext(), so methods
 * without a Context argument need it set first, as AppStartup does. Folder getters return paths
 * ending in '/', so callers append file names directly. The export pair reads and replaces the XML
 * file behind these preferences and then reloads them. Other helpers derive theme, screen and
 * locale answers, and two factories build the MD4 and DES objects used for NTLM.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import ccc71.sb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib3c.lib3c_root;

/**
 * The app's preferences: the default SharedPreferences of the application context, read through one
 * SettingsStore. Also holds the backup folder (one preference, always ending in '/'), the data folder
 * and the crash-report state set at start-up.
 */
public class AppPrefs {
    /** Preference key of the backup folder: a path or a content: tree URI, ending in '/'. */
    public static final String BACKUP_PATH_KEY = "backup_path";

    /**
     * Start-up crash-report state held in static fields; nothing in this class reads them.
     */
    public static String appVersion;
    public static CrashHandler crashHandler;
    public static String crashReportPath;
    public static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The cached wrapper, replaced when the default preferences object changes and guarded by the
     * lock of store().
     */
    private static SettingsStore store;

    protected AppPrefs() {
    }

    private static Context context() {
        return lib3c_root.getAppContext();
    }

    /**
     * Synchronized so that two first callers build only one store. The identity check rebuilds the
     * store when the default SharedPreferences instance differs; otherwise every call returns the
     * same object.
     */
    private static synchronized SettingsStore store() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
        if (store == null || store.prefs != prefs) {
            store = new SettingsStore(prefs);
        }
        return store;
    }

    /** The preference key named by a string resource, or null before any context is known. */
    static String key(int resId) {
        Context c = context();
        // With no app context the key is null, and callers such as getThemeMode then fall back to
        // their defaults.
        return c == null ? null : c.getString(resId);
    }

    public static SharedPreferences getPrefs() {
        return store();
    }

    public static SharedPreferences getPreferences() {
        return store();
    }

    /** The store with its values just read again (map lists them all). */
    public static SettingsStore getSettings() {
        // Reloading before returning lets callers see values written to the file behind the
        // store's back, such as an import.
        SettingsStore s = store();
        s.reload();
        return s;
    }

    /** Reads the preferences again after their file was replaced (settings import). */
    public static void reload(Context context) {
        // Opening with MODE_MULTI_PROCESS makes the framework check the file on disk again. The
        // returned object is not kept; after that side effect, getSettings reloads the store.
        context.getSharedPreferences(prefsName(context), Context.MODE_MULTI_PROCESS);
        getSettings();
    }

    /**
     * Each call builds a new editor over a freshly reloaded store.
     */
    public static DatabasePrefsEditor edit() {
        return new DatabasePrefsEditor(getSettings());
    }

    public static DatabasePrefsEditor getEditor() {
        return edit();
    }

    /** Commits the editor and writes its values through to the preferences. */
    public static boolean commit(DatabasePrefsEditor editor) {
        boolean ok = editor.commit();
        // flush runs before the && test, so the store is written even when editor.commit() failed.
        // The result is true only when both succeed.
        return editor.store.flush() && ok;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes asynchronously and goes straight to the wrapped preferences.
        store().prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        store().prefs.edit().putString(key, value).apply();
    }

    // --- folders

    /** The backup folder, ending in '/'. By default the "backups" folder of the app's external files dir. */
    public static String getBackupPath() {
        String path = store().getString(BACKUP_PATH_KEY, null);
        // An unset or empty value falls back to the default folder. That folder is recomputed on
        // every call and never saved into the preferences.
        if (path == null || path.isEmpty()) {
            Context c = context();
            File base = c.getExternalFilesDir(null);
            // getExternalFilesDir gives null when shared storage is unavailable, and then the
            // internal files dir is used.
            if (base == null) {
                base = c.getFilesDir();
            }
            File dir = new File(base, "backups");
            // A folder that cannot be created is only logged and its path is still returned, so
            // writers must handle the failure themselves.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Log.w("3c.sb", "Cannot create backup folder " + dir);
            }
            path = dir.getPath();
        }
        // Example: a stored "/sdcard/Backups" returns "/sdcard/Backups/"; a stored content: tree
        // URI gets the same trailing slash.
        return path.endsWith("/") ? path : path + "/";
    }

    public static String getBackupFolder() {
        return getBackupPath();
    }

    public static String getBackupDir() {
        return getBackupPath();
    }

    public static String backupDir() {
        return getBackupPath();
    }

    public static String getRootFolder() {
        return getBackupPath();
    }

    public static void saveBackupPath(Context context, String path) {
        // A null or empty path is stored as is, and getBackupPath then treats it as unset.
        // commit() writes synchronously, so the next read sees the new value.
        if (path != null && !path.isEmpty() && !path.endsWith("/")) {
            path = path + "/";
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(BACKUP_PATH_KEY, path).commit();
    }

    /** The app's own data folder, ending in '/'. */
    public static String getDataPath(Context context) {
        String dir = context.getApplicationInfo().dataDir;
        // Example: a dataDir of "/data/data/pkg" gives "/data/data/pkg/".
        return dir.endsWith("/") ? dir : dir + "/";
    }

    public static String getDataDir(Context context) {
        return getDataPath(context);
    }

    // --- preferences file (settings export/import)

    private static String prefsName(Context context) {
        // The same name getDefaultSharedPreferences uses, so the file is the one behind the app's
        // preferences.
        return context.getPackageName() + "_preferences";
    }

    private static File prefsFile(Context context) {
        // Example: "<dataDir>/shared_prefs/<package>_preferences.xml".
        return new File(getDataPath(context) + "shared_prefs/" + prefsName(context) + ".xml");
    }

    /** The XML of the preferences file, "" when there is none. */
    public static String getPrefsXml(Context context) {
        File file = prefsFile(context);
        // A missing file and a read error both yield ""; only the read error is logged.
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("3c.lib", "Cannot read preferences " + file, e);
            return "";
        }
    }

    /** Replaces the preferences file and reads it again. */
    public static void savePrefsXml(String xml) {
        Context context = context();
        File file = prefsFile(context);
        // The shared_prefs folder may not exist yet if no preference was ever saved. A failure
        // here shows up as the write's IOException.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("3c.lib", "Cannot write preferences " + file, e);
            // After a failed write no reload happens, so the previously loaded values stay in use.
            return;
        }
        // The reload makes both the framework and the store read the new file, so later reads
        // return the imported values.
        reload(context);
    }

    // --- appearance

    /** AppCompatDelegate night mode of the theme preference: -1 follows the system, 1 light, 2 dark. */
    public static int getThemeMode() {
        String key = key(R.string.PREFSKEY_LIGHT_THEME);
        if (key == null) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        SettingsStore s = store();
        Object v = s.getAll().get(key);
        // A stored boolean is still honoured: true maps to light (MODE_NIGHT_NO, 1) and false to
        // dark (MODE_NIGHT_YES, 2).
        if (v instanceof Boolean) {
            return (Boolean) v ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
        }
        return s.getInt(key, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static boolean isLightTheme() {
        int mode = getThemeMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) return true;
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) return false;
        // In follow-system mode the answer comes from the night bits of the configuration's
        // uiMode; with no context the app is taken as light.
        Context c = context();
        if (c == null) return true;
        return (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isLight() {
        return isLightTheme();
    }

    /** The app always runs one of its own light or dark themes, whose icons follow isLight(). */
    public static boolean hasTheme() {
        return true;
    }

    /** The colorPrimary of the app's current theme. */
    public static int getThemeColor() {
        Context c = context();
        if (c != null) {
            android.util.TypedValue value = new android.util.TypedValue();
            // The attribute is resolved against the app theme that matches isLightTheme(), not
            // against any activity's theme.
            Context themed = new android.view.ContextThemeWrapper(c, isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme_Dark);
            // Only a colour literal counts. A reference, any other type or a missing context falls
            // through to the fixed fallback.
            if (themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
                    && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return 0xff33b5e5;
    }

    /** Background of highlighted list items: the theme colour, a quarter opaque. */
    public static int getHighlightColor() {
        // The theme's RGB is kept and its alpha replaced by 0x40 (64 of 255). For example, the
        // fallback 0xff33b5e5 becomes 0x4033b5e5.
        return (getThemeColor() & 0x00ffffff) | 0x40000000;
    }

    /** Icon theme of the icon-theme preference (0 = default icons). */
    public static int getDefaultTheme() {
        String key = key(R.string.PREFSKEY_ICON_THEME);
        return key == null ? 0 : store().getInt(key, 0);
    }

    public static boolean isTablet(Context context) {
        // A smallest width of at least 600 dp counts as a tablet; a null context never does.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Large or extra-large screen layouts. */
    public static boolean isLargeLayout() {
        Context c = context();
        // The size constants rise from SMALL to XLARGE, so the >= test also accepts extra-large
        // screens.
        return c != null && (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Small screens, where lists use their compact rows. */
    public static boolean isCompact() {
        Context c = context();
        return c != null && (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** The language preference ("fr", "pt_BR"...), else the configuration's locale. */
    public static Locale getLocale(Context context, Configuration configuration) {
        String lang = store().getString(context.getString(R.string.PREFSKEY_LANGUAGE), "");
        if (lang == null || lang.trim().isEmpty()) {
            return configuration.getLocales().get(0);
        }
        // Example: "pt_BR" or "pt-BR" splits into "pt" and "BR" for Locale("pt","BR"), and "fr"
        // gives Locale("fr"). Parts past the second are ignored.
        String[] parts = lang.trim().split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    // --- shortcut notification

    /** Group shown in the shortcut notification, -1 when it is off. */
    public static int getShortcutGroup(Context context) {
        // The -1 default keeps the notification off until a group is chosen.
        return store().getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    public static int getShortcutId(Context context) {
        return getShortcutGroup(context);
    }

    // --- NTLM primitives (network shares)

    /** MD4, the NTLM password hash. */
    public static MessageDigest createDigest() {
        try {
            // Java providers are not required to offer MD4; without one, the call throws an
            // unchecked IllegalStateException.
            return MessageDigest.getInstance("MD4");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD4 is not available", e);
        }
    }

    /** DES/ECB encryption keyed by 7 bytes spread over the 8 bytes of a DES key. */
    public static Cipher createCipher(byte[] key7) {
        // Each of the eight key bytes takes 7 consecutive bits of the 56-bit input in its top
        // bits, and DES ignores each byte's lowest (parity) bit. Example: seven 0xFF bytes give
        // 0xFF seven times, then 0xFE.
        byte[] key = new byte[8];
        key[0] = key7[0];
        key[1] = (byte) ((key7[0] << 7) | ((key7[1] & 0xff) >>> 1));
        key[2] = (byte) ((key7[1] << 6) | ((key7[2] & 0xff) >>> 2));
        key[3] = (byte) ((key7[2] << 5) | ((key7[3] & 0xff) >>> 3));
        key[4] = (byte) ((key7[3] << 4) | ((key7[4] & 0xff) >>> 4));
        key[5] = (byte) ((key7[4] << 3) | ((key7[5] & 0xff) >>> 5));
        key[6] = (byte) ((key7[5] << 2) | ((key7[6] & 0xff) >>> 6));
        key[7] = (byte) (key7[6] << 1);
        try {
            // ECB without padding needs input in whole 8-byte blocks on every encrypt call.
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return cipher;
        } catch (Exception e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }
}
