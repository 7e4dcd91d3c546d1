/*
 * A SubscribeDialog that offers one product, given by its sku.
 */
package app.core;

import android.app.Activity;

/** Offers buying the locked feature's product once (no subscription), through the billing service. */
public final class ProUpgradeDialog extends SubscribeDialog {
    /** Offer mode: 0 offers a one-time purchase. */
    public static final int MODE = 0;

    public ProUpgradeDialog(Activity activity, String sku) {
        // SubscribeDialog takes an array of skus; this dialog passes exactly one.
        super(activity, new String[] {sku});
    }
}
