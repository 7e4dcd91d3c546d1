/*
 * Builds a curve over a 283-bit binary field with a = 0, b = 1, a fixed group order and cofactor
 * 4, accepting only coordinate system 6. Points are BinaryCurvePoint instances tagged 13,
 * including a point at infinity with null coordinates, and field elements are Sect283Element. A
 * static block checks a constant once, when the class loads.
 */
package app.core;

import java.math.BigInteger;

public final class Sect283Curve extends F2mCurve {
    /**
     * Created for each curve instance, so every clone has its own infinity point.
     */
    public final BinaryCurvePoint infinity = new BinaryCurvePoint(this, null, null, 13);

    public Sect283Curve() {
        super(283, 5, 7, 12);
        this.coeffA = new Sect283Element(BigInteger.valueOf(0));
        this.coeffB = new Sect283Element(BigInteger.valueOf(1));
        this.order = new BigInteger(1, HexCodec.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE9AE2ED07577265DFF7F94451E061E163C61"));
        this.cofactor = BigInteger.valueOf(4);
        this.coordinateSystem = 6;
    }

    @Override
    public F2mCurve cloneCurve() {
        // A fresh instance suffices, since the constructor fixes every parameter.
        return new Sect283Curve();
    }

    @Override
    public int getFieldSize() {
        return 283;
    }

    @Override
    public CurvePoint getInfinity() {
        return this.infinity;
    }

    @Override
    public CurvePoint createRawPoint(FieldElement x, FieldElement y) {
        return new BinaryCurvePoint(this, x, y, 13);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger bigInteger) {
        return new Sect283Element(bigInteger);
    }

    @Override
    public boolean supportsCoordinateSystem(int coordinateSystem) {
        // Only system 6, the one the constructor sets, is accepted.
        return coordinateSystem == 6;
    }

    static {
        BigInteger bigInteger = CurveConstants.ONE;
        // The value must be non-null, non-negative and fit in 283 bits; otherwise only an error is
        // logged.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 283) {
            AppLog.error("x value invalid for SecT283FieldElement");
        } else {
            FieldWords.fromBigInteger(283, bigInteger);
        }
    }
}
