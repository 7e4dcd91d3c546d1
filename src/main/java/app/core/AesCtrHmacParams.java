/*
 * Immutable holder of the AES-CTR plus HMAC key settings; every field is final.
 */
package app.core;

/**
 * Parameters of an AES-CTR + HMAC key: key sizes, IV and tag sizes (bytes), hash and variant.
 */
public final class AesCtrHmacParams {
    public final int aesKeySizeBytes;
    public final int hmacKeySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final AeadVariant variant;
    public final HmacHashType hashType;

    /**
     * The boxed sizes are unboxed into int fields, so null for any size throws
     * NullPointerException. Variant and hashType are not checked and may be null.
     */
    public AesCtrHmacParams(Integer aesKeySizeBytes, Integer hmacKeySizeBytes, Integer ivSizeBytes, Integer tagSizeBytes,
                            AeadVariant variant, HmacHashType hashType) {
        this.aesKeySizeBytes = aesKeySizeBytes;
        this.hmacKeySizeBytes = hmacKeySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
