/*
 * Declares only init, which takes the secret key parameter.
 */
package app.core;

/** A message authentication code. */
public interface MacEngine {
    void init(SecretKeyParam key);
}
