/*
 * Holds shared prime-field constants for the fields with two and three elements.
 */
package app.core;

import java.math.BigInteger;

public abstract class FiniteFields {
    public static final PrimeField GF_2 = new PrimeField(BigInteger.valueOf(2L));
    public static final PrimeField GF_3 = new PrimeField(BigInteger.valueOf(3L));
}
