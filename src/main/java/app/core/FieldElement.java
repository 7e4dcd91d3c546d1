package app.core;

import java.math.BigInteger;
import java.util.Arrays;

/** Element of a binary field GF(2^m) in polynomial basis, with the field's arithmetic. */
public abstract class FieldElement {
    protected final long[] words;

    protected FieldElement(long[] words) {
        this.words = words;
    }

    /** m, the degree of the field. */
    public abstract int getFieldSize();

    /** The middle exponents k of the reduction polynomial x^m + x^k... + 1. */
    protected abstract int[] reductionTerms();

    /** An element of the same field with the given words. */
    protected abstract FieldElement create(long[] words);

    public BigInteger toBigInteger() {
        return FieldWords.toBigInteger(words);
    }

    public boolean isZero() {
        for (long w : words) {
            if (w != 0) {
                return false;
            }
        }
        return true;
    }

    public FieldElement add(FieldElement other) {
        long[] sum = words.clone();
        for (int i = 0; i < sum.length; i++) {
            sum[i] ^= other.words[i];
        }
        return create(sum);
    }

    public FieldElement multiply(FieldElement other) {
        return create(FieldWords.multiplyMod(words, other.words, getFieldSize(), reductionTerms()));
    }

    public FieldElement square() {
        return multiply(this);
    }

    /** The inverse a^(2^m - 2), the product of a^2, a^4, ..., a^(2^(m-1)). */
    public FieldElement invert() {
        if (isZero()) {
            throw new ArithmeticException("Zero has no inverse");
        }
        FieldElement power = square();
        FieldElement result = power;
        for (int i = 2; i < getFieldSize(); i++) {
            power = power.square();
            result = result.multiply(power);
        }
        return result;
    }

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
