/*
 * Turns decoded key info into this package's SNOVA key objects and turns those keys back into
 * standard encoded key specs. A static set gathers 44 algorithm OIDs when the class loads, while
 * the constructor passes its own caller-chosen set to the parent. generatePublic and
 * generatePrivate hand the info to KeyDecoder and wrap the result. engineGetKeySpec and
 * engineTranslateKey accept only the two key classes this factory builds.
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
import java.util.Set;

/**
 * Key factory that builds SNOVA keys from encoded key data and returns PKCS#8 and X.509 key specs.
 */
public final class EncodedKeyFactory extends OidKeyFactory {

  /** Key type identifiers. */
  public static final HashSet SUPPORTED_OIDS = new HashSet();
  static {
    // Being a HashSet, constants that are equal would collapse into one entry, and iteration order
    // need not follow insertion order.
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_1);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_2);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_3);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_4);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_5);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_6);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_7);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_8);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_9);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_10);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_11);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_12);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_13);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_14);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_15);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_16);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_17);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_18);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_19);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_20);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_21);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_22);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_23);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_24);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_25);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_26);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_27);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_28);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_29);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_30);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_31);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_32);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_33);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_34);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_35);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_36);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_37);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_38);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_39);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_40);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_41);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_42);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_43);
    SUPPORTED_OIDS.add(SnovaOids.KEY_OID_44);
  }

  @Override
  public final PublicKey generatePublic(SubjectKeyInfo info) {
    PublicKeyImpl res = new PublicKeyImpl();
    res.params = KeyDecoder.decodePublicKey(info);
    return res;
  }

  @Override
  public final PrivateKey generatePrivate(PrivateKeyInfo info) throws IOException {
    // Unlike public keys, private keys also keep the info's attributes next to the decoded
    // parameters.
    PrivateKeyImpl res = new PrivateKeyImpl();
    res.attributes = info.attributes;
    res.params = KeyDecoder.decodePrivateKey(info);
    return res;
  }

  @Override
  public final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
    if (key instanceof PrivateKeyImpl) {
      // isAssignableFrom accepts PKCS8EncodedKeySpec or a subclass of it; asking a private key for
      // X509EncodedKeySpec, or for plain KeySpec, skips this and ends at the unknown-spec error
      // below.
      if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
        return new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
      }
    } else if (key instanceof PublicKeyImpl) {
      if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
        return new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
      }
    } else {
      // A key of any other class is rejected before the requested spec type is looked at.
      throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
    }

    throw new InvalidKeySpecException(PathBuilder.formatClass(keySpec, "Unknown key specification: ", "."));
  }

  @Override
  public final Key engineTranslateKey(Key key) throws InvalidKeyException {
    // Keys of the two supported classes are returned as they are, with no copy or re-encoding.
    if (key instanceof PrivateKeyImpl) {
      return key;
    } else if (key instanceof PublicKeyImpl) {
      return key;
    }
    
    throw new InvalidKeyException("Unsupported key type");
  }

  public EncodedKeyFactory(Set oidSet) {
    super(oidSet);
  }

}
