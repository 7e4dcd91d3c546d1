/*
 * Wraps a SubjectKeyInfo for the public key classes.
 */
package app.core;

/** Public key material, as read from its SubjectPublicKeyInfo. */
public final class PublicKeyParams {
    public final SubjectKeyInfo info;

    public PublicKeyParams(SubjectKeyInfo info) {
        this.info = info;
    }
}
