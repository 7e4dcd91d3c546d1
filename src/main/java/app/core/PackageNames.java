/*
 * Holds two package name constants; the private constructor prevents instances, so they are only
 * used statically.
 */
package app.core;

/** Packages of the companion app manager that holds the backup scheduler. */
public final class PackageNames {
    /** The full companion app (named like the pro product of lib3c_inapps). */
    public static final String primary = "ccc71.at";
    /** Its free edition, tried when the full one is not installed. */
    public static final String fallback = "ccc71.at.free";

    private PackageNames() {
    }
}
