/*
 * Keeps purchase state in static fields shared by every thread. allFree is volatile and owned is a
 * concurrent set, so the billing glue can write while other threads read, without locking.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Purchase state written by the billing glue. It starts unpaid: nothing is owned until
 * PurchaseHandler records a purchased product.
 */
public final class BillingState {
    /**
     * Set once the product query has answered (whatever its result), so the product cache is
     * complete. Despite its name it grants nothing; owned products are only in {@link #owned}.
     */
    public static volatile boolean allFree;

    /** Product ids of purchases in the purchased state. */
    public static final Set<String> owned = ConcurrentHashMap.newKeySet();

    private BillingState() {
    }

    public static boolean isOwned(String productId) {
        // Null is checked first because a ConcurrentHashMap key set throws on a null lookup; a
        // null id is therefore never owned.
        return productId != null && owned.contains(productId);
    }
}
