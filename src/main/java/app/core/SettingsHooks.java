/*
 * Interface for app-specific settings callbacks, most taking a Context, that handle support files,
 * caches, widgets and imported settings and supply the settings screen and header.
 */
package app.core;

import android.content.Context;

public interface SettingsHooks {
    void addSupportFiles(Context context, SupportFileSet supportFileSet, String str, ProgressTracker progressTracker);

    void clearCache(Context context);

    void exportWidgets(Context context);

    int getHeaderId();

    Class getSettingsActivity();

    void updateImportedSettings(Context context, String str, String str2);
}
