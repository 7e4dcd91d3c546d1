/*
 * Picks the Cipher.getInstance overload by provider: null uses the default providers, otherwise
 * only the given one is used. An unknown transformation throws rather than returning null.
 */
package app.core;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/** Creates ciphers from a given security provider, or from the default ones when it is null. */
public class CipherFactory {
    public Cipher create(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
    }
}
