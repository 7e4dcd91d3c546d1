/*
 * init sets the shared context only when none is set yet, and must run first because both AppPrefs
 * calls read that context. getBackupPath also creates the default backup folder early.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * Start-up work that needs only a context: the shared application context, the preferences and the
 * backup folder are made ready before the first screen asks for them.
 */
public final class AppStartup {
    private AppStartup() {
    }

    public static void init(Context context) {
        if (lib3c_root.appContext == null) {
            lib3c_root.setAppContext(context);
        }
        AppPrefs.getSettings();
        AppPrefs.getBackupPath();
    }
}
