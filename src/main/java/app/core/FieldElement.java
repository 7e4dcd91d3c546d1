/*
 * Base for elements of a binary field whose coefficients sit in a word array. Subclasses supply
 * the degree, the reduction terms and a factory for elements of the same field. Two elements are
 * equal only when their concrete classes and all their words match, and the hash mixes both.
 */
package app.core;

import java.util.Arrays;

/** Element of a binary field GF(2^m) in polynomial basis. */
public abstract class FieldElement {
    protected final long[] words;

    protected FieldElement(long[] words) {
        // The array is kept as given, not copied, so callers must not change it afterwards or
        // equality and hashing change with it.
        this.words = words;
    }

    /** m, the degree of the field. */
    public abstract int getFieldSize();

    /** The middle exponents k of the reduction polynomial x^m + x^k... + 1. */
    protected abstract int[] reductionTerms();

    /** An element of the same field with the given words. */
    protected abstract FieldElement create(long[] words);

    @Override
    public boolean equals(Object obj) {
        return obj == this
                || (obj != null && obj.getClass() == getClass() && Arrays.equals(words, ((FieldElement) obj).words));
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() ^ Arrays.hashCode(words);
    }
}
