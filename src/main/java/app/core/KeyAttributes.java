/*
 * Stores the bytes as given, with no copy and no parsing.
 */
package app.core;

/** The attributes of a private key: the DER encoding of their [0] set. */
public final class KeyAttributes {
    public final byte[] encoded;

    public KeyAttributes(byte[] encoded) {
        this.encoded = encoded;
    }
}
