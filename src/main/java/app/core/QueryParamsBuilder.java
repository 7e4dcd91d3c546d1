/*
 * Holds a query kind and a product type, and builds a HashType from the product type once it is
 * set.
 */
package app.core;

/** Builder of query parameters by kind. 7: a purchases query, which needs productType. */
public final class QueryParamsBuilder {
    public final int kind;
    public String productType;

    public QueryParamsBuilder(int kind) {
        this.kind = kind;
    }

    public HashType build() {
        // build requires productType, so a null value is rejected before any HashType is made.
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
        return new HashType(productType);
    }
}
