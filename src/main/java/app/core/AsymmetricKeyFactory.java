/*
 * Builds MAYO public and private key objects from decoded key-info structures and exports them
 * back as standard key specs. The four supported OIDs go to the OidKeyFactory base at
 * construction. generatePublic and generatePrivate wrap the parameters KeyDecoder decodes.
 * engineGetKeySpec gives PKCS#8 only for private keys and X.509 only for public keys.
 */
package app.core;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

// Key factory for the MAYO key types, identified by the supported OIDs.
public final class AsymmetricKeyFactory extends OidKeyFactory {
    /**
     * Filled once by the static initializer and handed to every instance's constructor, so all
     * factories share this one raw set.
     */
    public static final HashSet supportedOids;

    static {
        HashSet oids = new HashSet<>();
        // The field is assigned before the adds, so the later lines going through the field fill
        // the same set.
        supportedOids = oids;
        oids.add(MayoOids.mayo1);
        supportedOids.add(MayoOids.mayo2);
        supportedOids.add(MayoOids.mayo3);
        supportedOids.add(MayoOids.mayo5);
    }

    public AsymmetricKeyFactory() {
        super(supportedOids);
    }

    @Override
    public final PublicKey generatePublic(SubjectKeyInfo info) {
        PublicKeyImpl publicKeyImpl = new PublicKeyImpl();
        publicKeyImpl.params = KeyDecoder.decodePublicKey(info);
        return publicKeyImpl;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo privateKeyInfo) throws IOException {
        PrivateKeyImpl privateKeyImpl = new PrivateKeyImpl();
        // Attributes are copied before decoding; if decodePrivateKey throws, the partly built key
        // is dropped and nothing is returned.
        privateKeyImpl.attributes = privateKeyInfo.attributes;
        privateKeyImpl.params = KeyDecoder.decodePrivateKey(privateKeyInfo);
        return privateKeyImpl;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        // A private key asked for X509EncodedKeySpec, or a public key asked for
        // PKCS8EncodedKeySpec, falls through to the "Unknown key specification" error at the end.
        if (key instanceof PrivateKeyImpl) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
            }
        } else if (!(key instanceof PublicKeyImpl)) {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        } else if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
            return new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
        }
        throw new InvalidKeySpecException(PathBuilder.formatClass(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Keys of either implementation type come back unchanged; a key of any other class is
        // rejected rather than converted.
        if (key instanceof PrivateKeyImpl) {
            return key;
        }
        if (!(key instanceof PublicKeyImpl)) {
            throw new InvalidKeyException("Unsupported key type");
        }
        return key;
    }
}
