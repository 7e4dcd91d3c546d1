/*
 * Value type for a prime field: two are equal exactly when their characteristics are equal
 * BigIntegers.
 */
package app.core;

import java.math.BigInteger;

/** A prime field, given by its characteristic. */
public final class PrimeField {
    public final BigInteger characteristic;

    public PrimeField(BigInteger characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by value, so two fields built from equal numbers are equal.
        return obj == this || (obj instanceof PrimeField && characteristic.equals(((PrimeField) obj).characteristic));
    }

    @Override
    public int hashCode() {
        // Hashes the same value that equals compares.
        return characteristic.hashCode();
    }
}
