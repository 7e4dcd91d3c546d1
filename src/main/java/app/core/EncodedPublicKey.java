/*
 * Public key that keeps a SubjectKeyInfo and turns it into its encoded form lazily. Equality and
 * hashing both use those encoded bytes, so two instances built from the same info match. Each
 * getEncoded call returns a fresh copy of the cached array.
 */
package app.core;

import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class EncodedPublicKey implements PublicKey, Key {

    public transient String algorithm;
    public transient byte[] encodedBytes;
    public transient SubjectKeyInfo keyInfo;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The algorithm field plays no part, so equal encodings make the keys equal even when the
        // algorithm strings differ.
        if (obj instanceof EncodedPublicKey) {
            return Arrays.equals(getEncoded(), ((EncodedPublicKey) obj).getEncoded());
        }
        return false;
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public byte[] getEncoded() {
        // Encoded once, then handed out as a copy
        if (this.encodedBytes == null) {
            // keyInfo must be set before the first call when no encodedBytes were supplied.
            this.encodedBytes = this.keyInfo.getEncoded();
        }
        return ByteUtils.copy(this.encodedBytes);
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        return ByteUtils.hash(getEncoded());
    }
}
