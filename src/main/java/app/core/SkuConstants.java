/*
 * Holds two subscription product ids as a constant array; the class cannot be instantiated.
 */
package app.core;

/** Subscription products that are not in the in-app product list (lib3c_inapps). */
public final class SkuConstants {
    public static final String[] EXTRA_IDS = {"enable_all_monthly", "enable_all_weekly"};

    private SkuConstants() {
    }
}
