/*
 * Only one branch exists, so every kind is handled the same way: first is read as the in-app list
 * and second as the host.
 */
package app.core;

import java.util.List;

/**
 * Billing answers by kind. 15: the subscriptions answer after the in-app purchases (first) were
 * read; on success both lists are recorded, then the BillingHost (second) is told.
 */
public final class ListCallback implements PurchasesListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ListCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void notifyResult(ResponseInfo response, List purchases) {
        switch (kind) {
            default: {
                List inappPurchases = (List) first;
                BillingHost host = (BillingHost) second;
                // Only code 0 counts as success; a null response counts as failure.
                boolean ok = response != null && response.responseCode == 0;
                if (ok) {
                    PurchaseHandler.handle(inappPurchases);
                    PurchaseHandler.handle(purchases);
                }
                // The host is told on failure as well, with false, and may be null.
                if (host != null) {
                    host.onPurchasesLoaded(ok);
                }
            }
        }
    }
}
