/*
 * CurvePoint with an immutable int kind set at construction; curve, x and y go to CurvePoint
 * unchanged.
 */
package app.core;

/** Point of a curve over a binary field; kind is the curve's point kind, as the curve passes it. */
public final class BinaryCurvePoint extends CurvePoint {
    public final int kind;

    public BinaryCurvePoint(F2mCurve curve, FieldElement x, FieldElement y, int kind) {
        super(curve, x, y);
        this.kind = kind;
    }
}
