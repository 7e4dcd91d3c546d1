/*
 * Lists the SHA hash families that an HMAC can be built on.
 */
package app.core;

/**
 * Hash of an HMAC.
 */
public enum HmacHashType {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512
}
