/*
 * Holds the state of a counter-mode derivation. The constructor fixes only the MAC and the block
 * size, leaving the arrays null and the counts zero until CounterInit sets the state.
 */
package app.core;

/**
 * Key derivation in counter mode (NIST SP 800-108) over a MAC: its state, set by CounterInit.
 */
public final class CounterKdfGenerator {
    public final MacEngine mac;
    /** Output size of the MAC in bytes. */
    public final int blockSize;
    public byte[] ivData;
    public byte[] fixedInputData;
    public byte[] counterBytes;
    /** Most bytes the counter allows. */
    public int maxLength;
    public int generatedCount;

    public CounterKdfGenerator(MacEngine mac, int blockSize) {
        this.mac = mac;
        this.blockSize = blockSize;
    }
}
