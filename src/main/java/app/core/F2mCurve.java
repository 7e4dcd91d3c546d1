/*
 * An abstract base for curves over binary fields. It keeps the field degree m, the middle
 * exponents k1 to k3 of the reduction polynomial, the curve coefficients, the order, the cofactor
 * and the coordinate system. Subclasses supply points, field elements and copies of the curve.
 */
package app.core;

import java.math.BigInteger;

/**
 * Elliptic curve y^2 + xy = x^3 + a x^2 + b over GF(2^m), whose reduction polynomial is
 * x^m + x^k3 + x^k2 + x^k1 + 1.
 */
public abstract class F2mCurve {
    public final int m;
    public final int k1;
    public final int k2;
    public final int k3;
    /**
     * The coefficients, order, cofactor and coordinateSystem are public and mutable, and are set
     * after construction rather than by the constructor.
     */
    public FieldElement coeffA;
    public FieldElement coeffB;
    public BigInteger order;
    public BigInteger cofactor;
    public int coordinateSystem;

    protected F2mCurve(int m, int k1, int k2, int k3) {
        this.m = m;
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
    }

    public abstract F2mCurve cloneCurve();

    public abstract int getFieldSize();

    public abstract CurvePoint getInfinity();

    public abstract CurvePoint createRawPoint(FieldElement x, FieldElement y);

    public abstract FieldElement fromBigInteger(BigInteger x);

    /** Whether points may use the given coordinate system. */
    public abstract boolean supportsCoordinateSystem(int coordinateSystem);
}
