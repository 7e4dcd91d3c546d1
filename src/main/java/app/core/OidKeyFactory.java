/*
 * Turns encoded key specs into keys for a fixed set of algorithm identifiers. Each engine method
 * first checks the spec type and then decodes the bytes with KeyDecoder into a key info. It
 * refuses any algorithm outside keyOids and only then hands the info to the subclass's
 * generatePublic or generatePrivate. Decoding failures reach the caller as
 * InvalidKeySpecException, with the IOException as cause.
 */
package app.core;

import java.io.IOException;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Set;

/**
 * Key factory for the algorithms of a set of OIDs: reads PKCS#8 and X.509 encoded key specs and
 * refuses keys of any other algorithm.
 */
public abstract class OidKeyFactory extends KeyFactorySpi {
    /**
     * Looked up with the decoded ObjectId, whose equals accepts only ObjectId, so in an
     * equals-based set entries of other types do not match.
     */
    private final Set<?> keyOids;

    protected OidKeyFactory(Set<?> keyOids) {
        this.keyOids = keyOids;
    }

    /**
     * Called only after the algorithm check has passed; an IOException thrown here is rewrapped as
     * InvalidKeySpecException by the engine method.
     */
    public abstract PublicKey generatePublic(SubjectKeyInfo info) throws IOException;

    public abstract PrivateKey generatePrivate(PrivateKeyInfo info) throws IOException;

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        // Only X.509 encoded specs are accepted; a null spec also fails here, with "null" in the
        // message.
        if (!(keySpec instanceof X509EncodedKeySpec)) {
            throw new InvalidKeySpecException(
                    "Unsupported key specification: " + (keySpec == null ? null : keySpec.getClass()) + ".");
        }
        try {
            SubjectKeyInfo info = KeyDecoder.readPublicKeyInfo(((X509EncodedKeySpec) keySpec).getEncoded());
            // Checked before generatePublic, so subclasses only receive keys of their own
            // algorithms.
            checkAlgorithm(info.algorithm);
            return generatePublic(info);
        } catch (IOException e) {
            // The InvalidKeySpecException from checkAlgorithm is not an IOException, so it passes
            // through without being wrapped.
            throw new InvalidKeySpecException(e.toString(), e);
        }
    }

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        // PKCS#8 only; any other spec type, or null, fails before any bytes are decoded.
        if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
            throw new InvalidKeySpecException(
                    "Unsupported key specification: " + (keySpec == null ? null : keySpec.getClass()) + ".");
        }
        try {
            PrivateKeyInfo info = KeyDecoder.readPrivateKeyInfo(((PKCS8EncodedKeySpec) keySpec).getEncoded());
            checkAlgorithm(info.algorithm);
            return generatePrivate(info);
        } catch (IOException e) {
            throw new InvalidKeySpecException(e.toString(), e);
        }
    }

    private void checkAlgorithm(ObjectId algorithm) throws InvalidKeySpecException {
        if (!keyOids.contains(algorithm)) {
            throw new InvalidKeySpecException("Incorrect algorithm OID for key: " + algorithm);
        }
    }
}
