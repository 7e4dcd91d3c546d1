/*
 * Holds a public key's algorithm id, its key bits and the DER bytes of the whole structure.
 */
package app.core;

/** An X.509 SubjectPublicKeyInfo: the key's algorithm and its bits, with their DER encoding. */
public final class SubjectKeyInfo {
    public final ObjectId algorithm;
    public final byte[] keyData;
    private final byte[] encoded;

    public SubjectKeyInfo(ObjectId algorithm, byte[] keyData, byte[] encoded) {
        this.algorithm = algorithm;
        this.keyData = keyData;
        this.encoded = encoded;
    }

    /**
     * Hands out a copy, so a caller that changes the returned array does not change the stored
     * encoding.
     */
    public byte[] getEncoded() {
        return encoded.clone();
    }
}
