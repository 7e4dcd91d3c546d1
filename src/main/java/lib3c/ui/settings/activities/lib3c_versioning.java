/*
 * Returns the version name of the installed app, read through the package manager of the app
 * context, and falls back to "unknown" when there is no context, the package is not found, or the
 * version name is null.
 */
package lib3c.ui.settings.activities;

import android.content.Context;
import android.content.pm.PackageManager;

import lib3c.lib3c_root;

/** Version of the installed app. */
public final class lib3c_versioning {
    private lib3c_versioning() {
    }

    /** The installed version name, or "unknown" when it cannot be read. */
    public static String getInstalledVersion() {
        Context context = lib3c_root.getAppContext();
        if (context != null) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (name != null) {
                    return name;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed under its own name
            }
        }
        return "unknown";
    }
}
