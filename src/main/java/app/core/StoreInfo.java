/*
 * Holds the store id appended to the store URL; the class cannot be instantiated.
 */
package app.core;

/** The store page of the companion app: R.string.text_store_url followed by appSuffix. */
public final class StoreInfo {
    /** Id of the companion app in the store. */
    public static final String appSuffix = PackageNames.primary;

    private StoreInfo() {
    }
}
