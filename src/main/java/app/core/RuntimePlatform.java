/*
 * Holds the current platform in a volatile static, so a newly set value is seen by every thread.
 */
package app.core;

/**
 * The platform the code runs on; current is null off-device (no platform installed).
 */
public class RuntimePlatform {
    public static volatile RuntimePlatform current;
}
