/*
 * Wraps a PrivateKeyInfo for the key classes.
 */
package app.core;

/** Private key material, as read from its PKCS#8 PrivateKeyInfo. */
public final class PrivateKeyParams {
    public final PrivateKeyInfo info;

    public PrivateKeyParams(PrivateKeyInfo info) {
        this.info = info;
    }

    /** The private key octets. */
    public byte[] getEncoded() {
        // A copy of the key octets only, not of the whole PrivateKeyInfo encoding.
        return info.privateKey.clone();
    }
}
