/*
 * Bridges F2mCurve to its subclasses: the three F2mCurve methods are final here and only forward,
 * so a subclass implements createCurve, createPoint and isSupportedCoord and cannot override the
 * originals.
 */
package app.core;

/** F2mCurve whose subclasses name its copy, point and coordinate-system methods differently. */
public abstract class BinaryCurve extends F2mCurve {
    protected BinaryCurve(int m, int k1, int k2, int k3) {
        super(m, k1, k2, k3);
    }

    public abstract BinaryCurve createCurve();

    public abstract CurvePoint createPoint(FieldElement x, FieldElement y);

    public abstract boolean isSupportedCoord(int coordinateSystem);

    @Override
    public final F2mCurve cloneCurve() {
        return createCurve();
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement x, FieldElement y) {
        return createPoint(x, y);
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem) {
        return isSupportedCoord(coordinateSystem);
    }
}
