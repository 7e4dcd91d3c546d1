/*
 * A single shared instance with no state.
 */
package app.core;

public final class SettingsDefaults {
    public static final SettingsDefaults INSTANCE = new SettingsDefaults();
}
