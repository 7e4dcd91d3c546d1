/*
 * Lets HMAC code run through the MessageDigest API. Every engine call is passed on to a single Mac
 * that is keyed once in the constructor, so update feeds it and digest finishes it.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC as a MessageDigest, keyed at construction (NTLMv2 hashing). Kind 1 is HMAC-MD5, kind 2
 * HMAC-SHA256. digest() resets it for the same key.
 */
public final class HmacDigest extends MessageDigest {
    private final Mac mac;

    public HmacDigest(int kind, byte[] key) {
        // Any kind other than 2 falls back to HMAC-MD5. The name given here is also used as the
        // Mac and key algorithm.
        super(kind == 2 ? "HmacSHA256" : "HmacMD5");
        String algorithm = getAlgorithm();
        try {
            mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (NoSuchAlgorithmException | java.security.InvalidKeyException e) {
            // A missing algorithm or a rejected key becomes an unchecked exception, so callers
            // need no checked handling.
            throw new IllegalStateException(algorithm + " unavailable", e);
        }
    }

    @Override
    protected int engineGetDigestLength() {
        return mac.getMacLength();
    }

    @Override
    protected void engineUpdate(byte input) {
        mac.update(input);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        mac.update(input, offset, len);
    }

    @Override
    protected byte[] engineDigest() {
        // Mac.doFinal also resets the Mac while keeping its key, so the next message can follow at
        // once.
        return mac.doFinal();
    }

    @Override
    protected void engineReset() {
        mac.reset();
    }
}
