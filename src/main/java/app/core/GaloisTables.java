package app.core;

/**
 * Byte-wide finite-field lookup tables, filled eight entries at a time using byte-lane arithmetic
 * on longs.
 */
public abstract class GaloisTables
{
    public static final byte[][] mulTable;
    public static final byte[] inverseTable;

    static
    {
        // Row 0 stays all zero because 0 times anything is 0.
        byte[][] tbl = new byte[256][256];
        byte[] tbl2 = new byte[256];

        // each long packs eight byte values: 0..7, then 8..15 and so on
        long ln1 = 0x0101010101010101L;
        long ln2;
        for (int i = 1; i < 256; ++i)
        {
            ln2 = 0x0706050403020100L;
            for (int j = 0; j < 256; j += 8)
            {
                // Every lane of ln1 holds i, so one call fills tbl[i][j..j+7].
                BinaryUtilsClone.writeLong(GaloisTables.gfMultiplyBytes(ln1, ln2), j, tbl[i]);
                ln2 += 0x0808080808080808L;
            }
            ln1 += 0x0101010101010101L;
        }

        ln2 = 0x0706050403020100L;
        for (int i = 0; i < 256; i += 8)
        {
            // Computes x^254 per lane: x^2, x^4, x^8, x^14, x^126, then x^2·(x^126)^2. A nonzero x
            // gets its inverse, and 0 maps to 0.
            long ln3 = gfSquare(ln2);
            long ln4 = gfSquare(ln3);
            long ln5 = gfSquare(ln4);
            long ln6 = gfMultiplyBytes(gfMultiplyBytes(ln4, ln3), ln5);
            long ln7 = gfMultiplyBytes(gfSquare(gfSquare(gfSquare(ln6))), ln6);

            BinaryUtilsClone.writeLong(gfMultiplyBytes(ln3, gfSquare(ln7)), i, tbl2);

            ln2 += 0x0808080808080808L;
        }

        mulTable = tbl;
        inverseTable = tbl2;
    }

    /**
     * Multiplies 4-bit lanes pairwise. It is the building block for gfMultiplyBytes.
     */
    public static long gfMultiply(long ln1, long ln2)
    {
        long ln3 = ln1 & ln2;
        long ln4 = (ln1 << 1 & ln2 ^ ln2 << 1 & ln1) & 0xAAAAAAAAAAAAAAAAL ^ ln3 ^ (ln3 & 0xAAAAAAAAAAAAAAAAL) >>> 1;
        long ln5 = 0x3333333333333333L & ln4;
        long ln6 = (ln1 ^ ln1 << 2) & 0xCCCCCCCCCCCCCCCCL ^ (ln4 & 0xCCCCCCCCCCCCCCCCL) >>> 2;
        long ln7 = (ln2 ^ ln2 << 2) & 0xCCCCCCCCCCCCCCCCL ^ 0x2222222222222222L;
        long ln8 = ln6 & ln7;
        return (ln8 & 0xAAAAAAAAAAAAAAAAL) >>> 1 ^ (ln8 ^ (ln6 << 1 & ln7 ^ ln7 << 1 & ln6) & 0xAAAAAAAAAAAAAAAAL) ^ ln5 << 2
                ^ ln5;
    }

    /**
     * Multiplies the eight byte lanes pairwise from nibble products, and no value crosses a lane.
     */
    public static long gfMultiplyBytes(long ln1, long ln2)
    {
        long ln3 = gfMultiply(ln1, ln2);
        long ln4 = 0x0F0F0F0F0F0F0F0FL & ln3;
        return gfMultiply((ln1 ^ ln1 << 4) & 0xF0F0F0F0F0F0F0F0L ^ (ln3 & 0xF0F0F0F0F0F0F0F0L) >>> 4,
                (ln2 ^ ln2 << 4) & 0xF0F0F0F0F0F0F0F0L ^ 0x0808080808080808L) ^ ln4 << 4 ^ ln4;
    }

    /**
     * Squares each byte lane independently.
     */
    public static long gfSquare(long ln1)
    {
        long ln2 = ln1 ^ (ln1 & 0xAAAAAAAAAAAAAAAAL) >>> 1;
        long ln3 = 0x8888888888888888L & ln2;
        long ln4 = ln2 ^ ((0x4444444444444444L & ln2) << 1 ^ ln3 ^ ln3 >>> 1) >>> 2;
        long ln5 = 0xC0C0C0C0C0C0C0C0L & ln4;
        long ln6 = ln5 >>> 2;
        long ln7 = (0x3030303030303030L & ln4) << 2 ^ ln5 ^ ln6;
        long ln8 = 0xAAAAAAAAAAAAAAAAL & ln7;
        return ln4 ^ (ln8 >>> 1 ^ ((0x5555555555555555L & ln7) << 1 ^ ln8) ^ ln6) >>> 4;
    }

}
