/*
 * Holds a byte array passed through ByteUtils.copyOf, on a BaseOptions base built from 0 and
 * false.
 */
package app.core;

public final class ByteDataHolder extends BaseOptions {
    public final byte[] data;

    public ByteDataHolder(byte[] data) {
        super(0, false);
        this.data = ByteUtils.copyOf(data);
    }
}
