/*
 * A PublicKey whose algorithm and X.509 bytes come from the SubjectKeyInfo inside params; keys are
 * equal when their encodings are equal.
 */
package app.core;

import java.security.PublicKey;
import java.util.Arrays;

/** Public key of the key factories; its algorithm is named by OID. */
public final class PublicKeyImpl implements PublicKey {
    /**
     * Not serialized; must be set before any getter.
     */
    public transient PublicKeyParams params;

    @Override
    public String getAlgorithm() {
        // The algorithm name is the OID's text form.
        return params.info.algorithm.toString();
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        return params.info.getEncoded();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by encoded bytes, and hashCode hashes the same bytes.
        return obj == this
                || (obj instanceof PublicKeyImpl && Arrays.equals(getEncoded(), ((PublicKeyImpl) obj).getEncoded()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}
