/*
 * Builds, once at class load, a 256 by 256 multiplication table and a 256-entry inverse table for
 * byte arithmetic in a field of 256 elements. gfMultiply, gfMultiplyBytes and gfSquare work on
 * eight byte lanes packed into one long. Their shifts and masks never carry bits out of a byte, so
 * each call handles eight values at once. LittleEndian.writeLong stores the eight lanes into
 * consecutive array bytes.
 */
package app.core;

public abstract class GaloisTables
{
    public static final byte[][] mulTable;
    public static final byte[] inverseTable;

    static
    {
        // Row 0 is never written by the loop below, so mul[0][x] stays 0 from array allocation.
        byte[][] mul = new byte[256][256];
        byte[] inverse = new byte[256];

        // each long packs eight byte values: 0..7, then 8..15 and so on
        long rowLanes = 0x0101010101010101L;
        long valueLanes;
        for (int i = 1; i < 256; ++i)
        {
            valueLanes = 0x0706050403020100L;
            for (int j = 0; j < 256; j += 8)
            {
                // Every lane of rowLanes holds i, so one call fills mul[i][j..j+7].
                LittleEndian.writeLong(GaloisTables.gfMultiplyBytes(rowLanes, valueLanes), j, mul[i]);
                valueLanes += 0x0808080808080808L;
            }
            rowLanes += 0x0101010101010101L;
        }

        valueLanes = 0x0706050403020100L;
        for (int i = 0; i < 256; i += 8)
        {
            long x2 = gfSquare(valueLanes);
            long x4 = gfSquare(x2);
            long x8 = gfSquare(x4);
            long x14 = gfMultiplyBytes(gfMultiplyBytes(x4, x2), x8);
            // x126 is (x14)^8 times x14, that is x112 times x14.
            long x126 = gfMultiplyBytes(gfSquare(gfSquare(gfSquare(x14))), x14);

            // Stores x2 times (x126)^2, which is x^254; in a field of 256 elements that is the
            // inverse of every nonzero value.
            LittleEndian.writeLong(gfMultiplyBytes(x2, gfSquare(x126)), i, inverse);

            valueLanes += 0x0808080808080808L;
        }

        mulTable = mul;
        inverseTable = inverse;
    }

    /**
     * Multiplies lane by lane on 4-bit nibbles, building each nibble product from 2-bit pieces
     * picked out by the 0xAA, 0xCC and 0x33 masks.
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
     * Extends gfMultiply to whole bytes by splitting each byte into nibbles and combining nibble
     * products with 4-bit shifts that stay inside the byte.
     */
    public static long gfMultiplyBytes(long ln1, long ln2)
    {
        long ln3 = gfMultiply(ln1, ln2);
        long ln4 = 0x0F0F0F0F0F0F0F0FL & ln3;
        return gfMultiply((ln1 ^ ln1 << 4) & 0xF0F0F0F0F0F0F0F0L ^ (ln3 & 0xF0F0F0F0F0F0F0F0L) >>> 4,
                (ln2 ^ ln2 << 4) & 0xF0F0F0F0F0F0F0F0L ^ 0x0808080808080808L) ^ ln4 << 4 ^ ln4;
    }

    /**
     * Squares every byte lane using only shifts, masks and XOR.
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
