package app.core;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Polynomials over GF(2) held as 64-bit words, lowest coefficients first, and their arithmetic
 * modulo x^m + x^k... + 1.
 */
public final class FieldWords {
    private FieldWords() {
    }

    /** The words of x, a polynomial of fewer than bits coefficients. */
    public static long[] fromBigInteger(int bits, BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > bits) {
            throw new IllegalArgumentException("x value invalid for a " + bits + "-bit field element");
        }
        long[] words = new long[(bits + 63) >>> 6];
        for (int i = 0; i < words.length; i++) {
            words[i] = x.longValue();
            x = x.shiftRight(64);
        }
        return words;
    }

    public static BigInteger toBigInteger(long[] words) {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            long w = words[i];
            for (int j = 0; j < 8; j++) {
                bytes[bytes.length - 1 - (i * 8 + j)] = (byte) (w >>> (8 * j));
            }
        }
        return new BigInteger(1, bytes);
    }

    /** a times b modulo x^m plus x^k for each k of terms plus 1; the result has the words of m bits. */
    public static long[] multiplyMod(long[] a, long[] b, int m, int[] terms) {
        long[] product = new long[a.length + b.length];
        for (int i = 0; i < a.length * 64; i++) {
            if (testBit(a, i)) {
                int word = i >>> 6;
                int shift = i & 63;
                for (int j = 0; j < b.length; j++) {
                    product[word + j] ^= b[j] << shift;
                    if (shift != 0) {
                        product[word + j + 1] ^= b[j] >>> (64 - shift);
                    }
                }
            }
        }
        // x^i = x^(i - m) * x^m, and x^m equals the sum of the lower terms and 1.
        for (int i = product.length * 64 - 1; i >= m; i--) {
            if (testBit(product, i)) {
                flipBit(product, i);
                flipBit(product, i - m);
                for (int k : terms) {
                    flipBit(product, i - m + k);
                }
            }
        }
        return Arrays.copyOf(product, (m + 63) >>> 6);
    }

    private static boolean testBit(long[] words, int bit) {
        return ((words[bit >>> 6] >>> (bit & 63)) & 1L) != 0;
    }

    private static void flipBit(long[] words, int bit) {
        words[bit >>> 6] ^= 1L << (bit & 63);
    }
}
