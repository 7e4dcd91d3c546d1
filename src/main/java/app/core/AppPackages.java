/*
 * Fixed package names that the shortcut list pairs with activity class names. They are plain
 * string constants, so nothing here checks that a package exists. The private constructor keeps
 * the class a holder of constants.
 */
package app.core;

/**
 * Packages of the other apps of the family that the shortcut list can open (lib3c_shortcuts
 * joins each with the activity class it opens). None of them needs to be installed.
 */
public final class AppPackages {
    public static final String taskManager = "lib3c.app.task_manager";
    public static final String taskRecorder = "lib3c.app.task_recorder";
    public static final String batteryMonitor = "ccc71.at.battery";
    public static final String bs = "ccc71.bs";
    public static final String cpuManager = "lib3c.app.cpu_manager";
    public static final String kernelTweaker = "lib3c.app.kernel_tweaker";
    public static final String explorer = "lib3c.app.explorer";
    public static final String terminal = "lib3c.app.terminal";
    public static final String logReader = "lib3c.app.log_reader";

    private AppPackages() {
    }
}
