/*
 * Answers billing requests at once, on the caller's thread. Each method builds a ResponseInfo
 * through response and calls the listener's notifyResult exactly once, with an empty purchase
 * list, before it returns. The private constructor leaves instance as the only BillingManager.
 * Neither method reads any argument but the listener, so activity, productId and params may be
 * anything.
 */
package app.core;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Google Play billing connection. The billing service is Google's and not on this
 * machine: queries answer OK with no purchases, and a purchase answers BILLING_UNAVAILABLE, so
 * nothing is ever granted here.
 */
public final class BillingManager {
    public static final BillingManager instance = new BillingManager();

    /** Product details known so far, by product id. */
    public static final Map<String, ProductInfo> products = new ConcurrentHashMap<>();

    private BillingManager() {
    }

    /** Answers the owned purchases of params.productType: none. */
    public void queryPurchases(HashType params, PurchasesListener listener) {
        // The code is OK with an empty message: the call succeeds but lists no purchase.
        listener.notifyResult(response(BillingClient.BillingResponseCode.OK, ""), Collections.emptyList());
    }

    /** Starts buying productId: the service is unavailable, so the listener gets a failure. */
    public void launchPurchase(Activity activity, String productId, PurchasesListener listener) {
        listener.notifyResult(response(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing service unavailable"), Collections.emptyList());
    }

    /**
     * Builds a fresh ResponseInfo on each call and sets only the code and the debug message; its
     * other fields stay as constructed.
     */
    private static ResponseInfo response(int code, String message) {
        ResponseInfo info = new ResponseInfo();
        info.responseCode = code;
        info.debugMessage = message;
        return info;
    }
}
