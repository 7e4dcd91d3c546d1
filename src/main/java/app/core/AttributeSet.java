package app.core;

/** The attributes of a private key: the DER encoding of their [0] set. */
public final class AttributeSet {
    public final byte[] encoded;

    public AttributeSet(byte[] encoded) {
        this.encoded = encoded;
    }
}
