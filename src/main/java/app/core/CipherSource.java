/*
 * Single-method source; the cipher comes back as Object, so a caller needs a cast, and lookup
 * failures surface as the declared exceptions.
 */
package app.core;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Gives a Cipher for a transformation, from the best security provider available.
 */
public interface CipherSource {
    Object getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
