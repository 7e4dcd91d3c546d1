/*
 * Adds the products of completed purchases to BillingState.owned.
 */
package app.core;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Records the products of purchased purchases in BillingState. */
public final class PurchaseHandler {
    private PurchaseHandler() {
    }

    public static void handle(List purchases) {
        // A null list adds nothing, and items that are not Purchase objects are skipped.
        if (purchases == null) {
            return;
        }
        for (Object item : purchases) {
            if (item instanceof Purchase) {
                Purchase purchase = (Purchase) item;
                // Pending purchases are not paid yet.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Only adds: nothing here removes a product, so a product once recorded stays
                    // in owned.
                    BillingState.owned.addAll(purchase.getProducts());
                }
            }
        }
    }
}
