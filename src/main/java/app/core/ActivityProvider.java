/*
 * Gives shared library code the app's activity classes and two settings setup hooks.
 */
package app.core;

/** The app's activity classes and its settings hooks (lib3c.ui.lib3c_activities). */
public interface ActivityProvider {
    Class<?> getMainActivityPopupClass();

    Class<?> getMainActivityClass();

    void postInit(SettingsHost settings);

    void initBackground(SettingsHost settings);
}
