/*
 * Immutable store product with its id, title and price.
 */
package app.core;

/** A product of the store: id, title and formatted price. */
public final class ProductInfo {
    public final String productId;
    public final String title;
    /**
     * The price as formatted text for display, not a number to compute with.
     */
    public final String price;

    public ProductInfo(String productId, String title, String price) {
        this.productId = productId;
        this.title = title;
        this.price = price;
    }
}
