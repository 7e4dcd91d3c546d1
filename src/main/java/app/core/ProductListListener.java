/*
 * Callback with the in-app query result and skus, after which subscriptions are queried.
 */
package app.core;

import java.util.List;

/** Told the in-app purchases; goes on to ask for the subscriptions. */
public interface ProductListListener {
    void querySubscriptions(ResponseInfo result, List sku);
}
