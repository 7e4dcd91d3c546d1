/*
 * Carries the three inputs as public final fields; the byte arrays are stored as given, so later
 * changes by the caller show through.
 */
package app.core;

/** Input of a counter-mode KDF: the seed key, the fixed label and the counter size in bits. */
public final class KdfCounterParams {
    public final byte[] seed;
    public final byte[] label;
    public final int counterLength;

    public KdfCounterParams(byte[] seed, byte[] label, int counterLength) {
        this.seed = seed;
        this.label = label;
        this.counterLength = counterLength;
    }
}
