package app.core;

import java.math.BigInteger;

/** A prime field, given by its characteristic. */
public final class BigValue {
    public final BigInteger characteristic;

    public BigValue(BigInteger characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof BigValue && characteristic.equals(((BigValue) obj).characteristic));
    }

    @Override
    public int hashCode() {
        return characteristic.hashCode();
    }
}
