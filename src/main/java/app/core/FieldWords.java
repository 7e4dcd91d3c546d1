/*
 * Converts a non-negative BigInteger into the lowest-word-first array used for binary-field
 * polynomials, and rejects values longer than the field's bit count.
 */
package app.core;

import java.math.BigInteger;

/**
 * Polynomials over GF(2) held as 64-bit words, lowest coefficients first.
 */
public final class FieldWords {
    private FieldWords() {
    }

    /** The words of x, a polynomial of fewer than bits coefficients. */
    public static long[] fromBigInteger(int bits, BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > bits) {
            throw new IllegalArgumentException("x value invalid for a " + bits + "-bit field element");
        }
        // One word per 64 bits, rounded up: bits 163 gives (163 + 63) >>> 6 = 3 words. Each pass
        // takes the low 64 bits and shifts them off.
        long[] words = new long[(bits + 63) >>> 6];
        for (int i = 0; i < words.length; i++) {
            words[i] = x.longValue();
            x = x.shiftRight(64);
        }
        return words;
    }
}
