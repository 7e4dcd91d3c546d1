/*
 * Lists how a key's ciphertexts are prefixed.
 */
package app.core;

/** How a key's ciphertexts are prefixed: with a key id (TINK, CRUNCHY) or not at all (NONE). */
public enum TagVariant {
    TINK,
    CRUNCHY,
    NONE
}
