/*
 * Describes an app's in-app products: their ids, the features a subscription unlocks, and whether
 * features are sold by subscription.
 */
package app.core;

/** The products an app sells (lib3c.ui.lib3c_inapps), read through BillingHelper.createHelper(). */
public interface InAppConfig {
    /** The full edition's id, or null when there is none. */
    String getProID();

    /** Features included in the subscription. */
    int[] subscriptionContent();

    int[] subscriptionContentExtra();

    /** True when the features are sold as a subscription. */
    boolean isSubscribeModel();

    /** Every in-app product id. */
    String[] getAllIDs();

    String getAdsRemovalID();

    String getAdvancedThemeID();

    String getMultiBackups();
}
