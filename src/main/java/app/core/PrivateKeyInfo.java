/*
 * Immutable holder of a PKCS#8 key's parts, kept with the DER encoding they came from. The
 * encoding is stored as given, not rebuilt from the parts.
 */
package app.core;

/**
 * A PKCS#8 PrivateKeyInfo: the key's algorithm, its private key octets and its optional
 * attributes, with their DER encoding.
 */
public final class PrivateKeyInfo {
    public final ObjectId algorithm;
    public final byte[] privateKey;
    public final KeyAttributes attributes;
    private final byte[] encoded;

    public PrivateKeyInfo(ObjectId algorithm, byte[] privateKey, KeyAttributes attributes, byte[] encoded) {
        this.algorithm = algorithm;
        this.privateKey = privateKey;
        this.attributes = attributes;
        this.encoded = encoded;
    }

    public byte[] getEncoded() {
        // Cloned so that callers cannot change the stored encoding.
        return encoded.clone();
    }
}
