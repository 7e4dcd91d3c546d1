/*
 * The output-prefix choice stored in AesCtrHmacParams.variant.
 */
package app.core;

/**
 * How a key's output is prefixed: TINK and CRUNCHY add a 5-byte key-id prefix, NO_PREFIX none.
 */
public enum AeadVariant {
    TINK,
    CRUNCHY,
    NO_PREFIX
}
