/*
 * A PrivateKey whose algorithm and PKCS#8 bytes come from the PrivateKeyInfo inside params. Two
 * keys are equal when their encodings are equal.
 */
package app.core;

import java.security.PrivateKey;
import java.util.Arrays;

/** Private key of the key factories; its algorithm is named by OID. */
public final class PrivateKeyImpl implements PrivateKey {
    /**
     * Not serialized; must be set before any getter, since each one dereferences it.
     */
    public transient PrivateKeyParams params;
    public transient KeyAttributes attributes;

    @Override
    public String getAlgorithm() {
        // The algorithm name is the OID's text form.
        return params.info.algorithm.toString();
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        // A fresh copy on each call.
        return params.info.getEncoded();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by encoded bytes, so two instances of the same key compare equal, and hashCode
        // hashes those same bytes.
        return obj == this
                || (obj instanceof PrivateKeyImpl && Arrays.equals(getEncoded(), ((PrivateKeyImpl) obj).getEncoded()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}
