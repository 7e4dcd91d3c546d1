package app.core;

import java.util.Arrays;

/**
 * An immutable run of bytes.
 */
public final class ByteData {
    private final byte[] data;

    public ByteData(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int index) {
        return data[index];
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteData && Arrays.equals(((ByteData) obj).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
