/*
 * Defines one base object identifier and three variants derived from it through child with "1",
 * "2" and "3", all built once when the class loads.
 */
package app.core;

/** Object identifiers shared by OidConstants: SPHINCS-256 and its three digest variants. */
public final class CommonOids {
    public static final ObjectId sphincs256 = new ObjectId("1.3.6.1.4.1.22554.2.1");
    public static final ObjectId sphincs256WithBlake512 = sphincs256.child("1");
    public static final ObjectId sphincs256WithSha512 = sphincs256.child("2");
    public static final ObjectId sphincs256WithSha3_512 = sphincs256.child("3");

    private CommonOids() {
    }
}
