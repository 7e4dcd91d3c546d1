/*
 * Lists five kinds; UNKNOWN_KEYMATERIAL comes first, so its ordinal is 0.
 */
package app.core;

/** Kind of key material a key type holds. */
public enum KeyMaterialType {
    UNKNOWN_KEYMATERIAL,
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC,
    REMOTE
}
