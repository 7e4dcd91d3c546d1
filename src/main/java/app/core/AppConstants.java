package app.core;

public abstract class AppConstants
{
    /**
     * Because this is assigned in a static block, it is not a compile-time constant. Reading it
     * therefore loads this class and SettingsDefaults.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
        // makes sure SettingsDefaults is initialized
        SettingsDefaults defaults = SettingsDefaults.INSTANCE;
    }
}
