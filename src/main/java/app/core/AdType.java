/*
 * Enumerates three ad kinds, native, custom native and banner, with an empty constructor.
 */
package app.core;

public enum AdType {
    NATIVE,
    CUSTOM_NATIVE,
    BANNER;

    AdType() {
    }
}
