/*
 * Wraps a mutable byte array so that two holders are equal, and hash alike, exactly when their
 * arrays hold the same contents; toString gives a fixed single space rather than the bytes.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;

public final class ByteHolder implements Serializable {
    public static final TypeTag typeTag = TypeTag.INSTANCE;
    public byte[] data;

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return other != null && other.getClass() == ByteHolder.class && Arrays.equals(data, ((ByteHolder) other).data);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public final String toString() {
        return " ";
    }

    public ByteHolder() {
    }
}
