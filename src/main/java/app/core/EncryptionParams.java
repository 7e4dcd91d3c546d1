/*
 * Holds domain parameters plus four byte arrays, each passed through ByteUtils.copy before being
 * stored in a final field.
 */
package app.core;

public final class EncryptionParams extends KeyParams
{
    public final byte[] firstKey;
    public final byte[] secondKey;
    public final byte[] thirdKey;
    public final byte[] fourthKey;

    public EncryptionParams(DomainParams params, byte[] first, byte[] second, byte[] third, byte[] fourth) {
        // The flag given to KeyParams is fixed at true for every instance.
        super(params, true);
        this.firstKey = ByteUtils.copy(first);
        this.secondKey = ByteUtils.copy(second);
        this.thirdKey = ByteUtils.copy(third);
        this.fourthKey = ByteUtils.copy(fourth);
    }
}
