/*
 * Immutable pair of a product id and its type for a details query.
 */
package app.core;

/**
 * A product asked for in a product-details query: its id and type ("inapp" or "subs").
 */
public final class ProductEntry {
    public final String productId;
    /**
     * Expected to be "inapp" or "subs"; this class does not check it.
     */
    public final String productType;

    public ProductEntry(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
