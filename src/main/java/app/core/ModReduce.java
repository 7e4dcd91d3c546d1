package app.core;

/**
 * Montgomery reduction modulo the lattice prime q = 8380417 (2^23 - 2^13 + 1).
 */
public final class ModReduce {
    public static final int Q = 8380417;
    /** q^-1 mod 2^32. */
    public static final int QINV = 58728449;

    private ModReduce() {
    }

    /**
     * For |a| < q * 2^31, answers r = a * 2^-32 mod q with -q < r < q.
     */
    public static int reduce(long a) {
        int t = (int) a * QINV;
        return (int) ((a - (long) t * Q) >> 32);
    }
}
