/*
 * Answers purchase questions for the screens from BillingState and drives the store calls through
 * BillingManager.instance. isSupported and isSubscribed first require PermissionUtils.isAvailable,
 * then check owned product ids. refreshSubscriptions chains an in-app query into a Dispatcher that
 * asks for subscriptions and reports through a BillingHost. startPurchase passes a successful
 * purchase to PurchaseHandler. createHelper lazily builds the single InAppConfig that the checks
 * read product ids from.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Set;

import lib3c.ui.lib3c_inapps;

/**
 * What the user has bought, as the screens ask it. The answers come from the purchase state that
 * the billing glue keeps (BillingState, filled by PurchaseHandler from the store's answers); it
 * starts unpaid and nothing here grants a product.
 */
public final class BillingHelper {
    private static final String TAG = "3c.inapps";

    /** The store app that runs the purchases. */
    public static final String purchasePackage = "com.android.vending";
    /** Licence key of the full edition: none in this build. */
    public static final String KEY = null;
    public static final String key = KEY;
    /** Last answer of isSupported; cleared when the screens are recreated (lib3c_ui_receiver). */
    private static Boolean keyChecked;

    /** True when nothing can be bought here: the screens then skip refreshing the purchases. */
    public static boolean areAllLocked;
    /** The subscriptions that include every feature. */
    public static final String[] subscriptionKeys = {"enable_all_weekly", "enable_all_monthly"};
    /** Owned product ids: the billing glue's purchase state itself. */
    public static final Set<String> purchased = BillingState.owned;

    private static InAppConfig config;

    private BillingHelper() {
    }

    /** The products of the app. */
    public static synchronized InAppConfig createHelper() {
        // The method is synchronized, so two threads asking at once still share one config.
        if (config == null) {
            config = new lib3c_inapps();
        }
        return config;
    }

    /** True when the full edition (getProID) has been bought. */
    public static boolean isSupported(Context context) {
        // Returns false at once when PermissionUtils.isAvailable is false, without looking up the
        // pro id.
        boolean pro = PermissionUtils.isAvailable(context) && BillingState.isOwned(createHelper().getProID());
        keyChecked = pro;
        return pro;
    }

    /**
     * True when sku has been bought; with includeAll, also when a subscription including every
     * feature is active (subscription model only).
     */
    public static boolean isSubscribed(Context context, String sku, boolean includeAll) {
        if (!PermissionUtils.isAvailable(context)) {
            return false;
        }
        // A directly owned sku wins before subscriptions are checked. With includeAll and a
        // subscription model, owning enable_all_monthly alone makes any sku count as bought.
        if (BillingState.isOwned(sku)) {
            return true;
        }
        if (includeAll && createHelper().isSubscribeModel()) {
            for (String subscription : subscriptionKeys) {
                if (BillingState.isOwned(subscription)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the store for the owned in-app products, then for the subscriptions; both answers go to
     * the purchase state, then callback is told whether the store answered.
     */
    public static void refreshSubscriptions(Context context, final PermissionCallback callback) {
        // The lambda adapts the BillingHost answer to callback: a null callback drops the answer,
        // and false becomes an IOException failure.
        final BillingHost host = ok -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure(new IOException("Billing service unavailable"));
            }
        };
        BillingManager.instance.queryPurchases(new HashType("inapp"), (response, purchases) -> {
            // A response code of 0 is success; a missing response or any other code reports false
            // at once, so the subscription query never starts.
            if (response != null && response.responseCode == 0) {
                new Dispatcher(15, host).querySubscriptions(response, purchases);
            } else {
                host.onPurchasesLoaded(false);
            }
        });
    }

    /** Starts buying sku; a completed purchase is recorded in the purchase state. */
    public static void startPurchase(Activity activity, String sku) {
        BillingManager.instance.launchPurchase(activity, sku, (response, purchases) -> {
            if (response != null && response.responseCode == 0) {
                PurchaseHandler.handle(purchases);
            } else {
                Log.w(TAG, "Purchase of " + sku + " failed: " + (response != null ? response.debugMessage : null));
                // A finishing activity gets no toast; runOnUiThread posts the toast to the main
                // thread, whichever thread the callback runs on.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(() -> DocumentFileFactory.showToast(activity, ccc71.sb.R.string.text_not_available));
                }
            }
        });
    }

    /**
     * Activity results of the purchase flow: the store's billing library answers through its
     * listener, so none is handled here (false).
     */
    public static boolean onActivityResult(Activity activity, int requestCode, Intent data) {
        return false;
    }
}
