/*
 * Declares evaluation of a spline at x. It gives a single value or slope, writes per-column values
 * or derivatives into a caller's array, and reports the knot positions.
 */
package app.core;

/** A curve through knots: values and slopes at x, for the first or every column. */
public abstract class SplineBase {
    public abstract double valueAt(double x);

    public abstract void valuesAt(double x, double[] ret);

    public abstract void valuesAtFloat(double x, float[] ret);

    public abstract double slopeAt(double x);

    public abstract void derivativesAt(double x, double[] ret);

    public abstract double[] getKnots();
}
