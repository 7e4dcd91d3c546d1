/*
 * Pairs an F2mCurve with affine x and y coordinates that are fixed at construction. The class is
 * abstract, so points only come from subclasses.
 */
package app.core;

/** Point of an elliptic curve by its affine coordinates; both null at infinity. */
public abstract class CurvePoint {
    public final F2mCurve curve;
    public final FieldElement x;
    public final FieldElement y;

    protected CurvePoint(F2mCurve curve, FieldElement x, FieldElement y) {
        this.curve = curve;
        this.x = x;
        this.y = y;
    }
}
