/*
 * Element of a binary field with 283-bit values: the base FieldElement does the arithmetic and
 * asks this class for the field size, the reduction exponents and how to wrap result words.
 */
package app.core;

import java.math.BigInteger;

/** Element of GF(2^283) modulo x^283 + x^12 + x^7 + x^5 + 1. */
public final class Sect283Element extends FieldElement {
    /**
     * Only the middle exponents of the modulus are listed; the leading x^283 and the constant term
     * are not.
     */
    private static final int[] TERMS = {5, 7, 12};

    /** x must lie in 0 .. 2^283 - 1. */
    public Sect283Element(BigInteger x) {
        super(FieldWords.fromBigInteger(283, x));
    }

    private Sect283Element(long[] words) {
        super(words);
    }

    @Override
    public int getFieldSize() {
        return 283;
    }

    @Override
    protected int[] reductionTerms() {
        return TERMS;
    }

    @Override
    protected FieldElement create(long[] words) {
        // Results go through the private constructor, which takes the words as they are and skips
        // fromBigInteger.
        return new Sect283Element(words);
    }
}
