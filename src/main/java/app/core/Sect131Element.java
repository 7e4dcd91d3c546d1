/*
 * Element of a binary field with 131-bit values: the base FieldElement does the arithmetic and
 * asks this class for the field size, the reduction exponents and how to wrap result words.
 */
package app.core;

import java.math.BigInteger;

/** Element of GF(2^131) modulo x^131 + x^8 + x^3 + x^2 + 1. */
public final class Sect131Element extends FieldElement {
    /**
     * Only the middle exponents of the modulus are listed; the leading x^131 and the constant term
     * are not.
     */
    private static final int[] TERMS = {2, 3, 8};

    /** x must lie in 0 .. 2^131 - 1. */
    public Sect131Element(BigInteger x) {
        super(FieldWords.fromBigInteger(131, x));
    }

    private Sect131Element(long[] words) {
        super(words);
    }

    @Override
    public int getFieldSize() {
        return 131;
    }

    @Override
    protected int[] reductionTerms() {
        return TERMS;
    }

    @Override
    protected FieldElement create(long[] words) {
        // Results go through the private constructor, which takes the words as they are and skips
        // fromBigInteger.
        return new Sect131Element(words);
    }
}
