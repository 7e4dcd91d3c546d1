/*
 * Immutable holder for the product type passed to a purchases query.
 */
package app.core;

/** Parameters of a purchases query: the product type ("inapp" or "subs"). */
public final class HashType {
    public final String productType;

    public HashType(String productType) {
        this.productType = productType;
    }
}
