package app.core;

/**
 * Piecewise cubic Hermite spline whose tangents are limited so each segment stays monotone between
 * its knots. valueAt and slopeAt read only column 0; valuesAt, valuesAtFloat and derivativesAt
 * read every column.
 */
public final class MonotoneSpline extends SplineBase {
	// main data
	public final double[] knots;
	public final double[][] values;
	// spline data
	public final double[][] tangents;

	// helper array
	public final double[] endDerivatives;

	/**
	 * Builds a shape preserving cubic spline through the given points, with
	 * one column of values per dimension.
	 * 
	 * @param knots
	 *            knot positions
	 * @param values
	 *            values to interpolate, one row per knot
	 */
	public MonotoneSpline(double knots[], double[][] values) {
		// Needs at least two knots, because deltas[N - 2] is read. Knots must strictly increase,
		// or h is zero or negative.
		final int N = knots.length;
		// The column count comes from row 0, so every row must hold at least M values.
		final int M = values[0].length;
		
		// Scratch buffer for the extrapolation branches of valuesAt and valuesAtFloat. Each of
		// those calls overwrites it.
		endDerivatives = new double[M];

		// Use shape preserving piecewise cubic interpolation

		// Compute slopes of secant lines between successive points
		double[][] deltas = new double[N - 1][M];
		// This local shadows the field and is stored into it only at the end.
		double[][] tangents = new double[N][M];

		for (int c = 0; c < M; ++c) {
			for (int i = 0; i < N - 1; i++) {
				final double h = knots[i + 1] - knots[i];
				// Secant slope of segment i. Example: knots 0 and 2 with values 1 and 5 give (5 -
				// 1) / 2 = 2.
				deltas[i][c] = (values[i + 1][c] - values[i][c]) / h;
				if (i == 0) {
					tangents[i][c] = deltas[i][c];
				} else {
					// An interior tangent is the mean of its two neighbouring secants. Example:
					// secants 2 and 4 give 3. At a peak or valley (secants of opposite signs) it is 0.
					tangents[i][c] = deltas[i - 1][c] * deltas[i][c] < 0.0 ? 0.0 : (deltas[i - 1][c] + deltas[i][c]) * 0.5;
				}
			}
			// finish set the end stuff
			tangents[N - 1][c] = deltas[N - 2][c];
		}

		// Limit the tangents to keep each segment monotone
		for (int i = 0; i < N - 1; i++) {
			for (int c = 0; c < M; ++c) {
				if (deltas[i][c] == 0.0) {
					// A flat segment forces both end tangents to zero so it cannot overshoot. This
					// also resets the start tangent that the next segment then limits.
					tangents[i][c] = tangents[i + 1][c] = 0.0;
				} else {
					// Tangents are expressed as ratios to this segment's secant, and are scaled
					// back by the same secant below.
					final double a = tangents[i][c] / deltas[i][c];
					final double b = tangents[i + 1][c] / deltas[i][c];
					final double magnitude = Math.hypot(a, b);
					if (magnitude > 3.0) {
						// truncate to circle
						final double truncate = 3.0 / magnitude;
						// Both ratios use one factor, so their proportion is kept.
						tangents[i][c] = a * truncate * deltas[i][c];
						tangents[i + 1][c] = truncate * b * deltas[i][c];
					}
				}
			}
		}

		// Remember the values
		this.knots = knots;
		// The arrays are kept by reference, not copied. Later changes to them are not matched by
		// new tangents.
		this.values = values;
		this.tangents = tangents;
	}

	@Override
	public final double valueAt(final double x) {
		final int N = knots.length;

		// outside the data range, extrapolate linearly with the end slope
		if (x <= knots[0]) {
			return values[0][0] + (x - knots[0]) * slopeAt(knots[0]);
		}

		if (x >= knots[N - 1]) {
			return values[N - 1][0] + (x - knots[N - 1]) * slopeAt(knots[N - 1]);
		}

		// A NaN x fails every comparison and falls through to 0.0.
		for (int i = 0; i < N - 1; i++) {
			final double x0 = knots[i];
			if (x == x0) {
				return values[i][0];
			}
			final double x1 = knots[i + 1];
			if (x < x1) {
				final double deltaX = x1 - x0;
				// Position within the segment. Example: knots 2 and 4 with x = 3 give t = 0.5.
				final double t = (x - x0) / deltaX;
				final double y0 = values[i][0];
				final double y1 = values[i + 1][0];
				final double m0 = tangents[i][0];
				final double m1 = tangents[i + 1][0];
				return hermiteValue(deltaX, t, y0, y1, m0, m1);
			}
		}

		// If we get here, we messed up searching knots
		return 0.0;
	}

	@Override
	public final void valuesAt(double x, double[] ret)
	{
		final int N = knots.length;
		// ret needs at least M slots. A NaN x leaves it untouched.
		final int M = values[0].length;
		
		if (x <= knots[0]) {
			derivativesAt(knots[0], endDerivatives);
			for (int c = 0; c < M; ++c) {
				ret[c] = values[0][c] + (x - knots[0]) * endDerivatives[c];
			}
			return;
		}

		if (x >= knots[N - 1]) {
			derivativesAt(knots[N - 1], endDerivatives);
			for (int c = 0; c < M; ++c) {
				ret[c] = values[N-1][c] + (x-knots[N - 1]) * endDerivatives[c];
			}
			return;
		}

		// Perform a linear search for the interval that contains x
		for (int i = 0; i < N - 1; i++) {
			// If there's an exact knot match, take the data value
			if (x == knots[i]) {
				// There is no return here. The interval branch overwrites ret, and at t = 0 the
				// Hermite value is exactly y0.
				for (int c = 0; c < M; ++c) {
					ret[c] = values[i][c];
				}
			}
			// if within interval, compute the value for the value, x, and return
			if (x < knots[i + 1]) {
				// Determine the interval length and relative [0,1] position of the
				// input within the interval
				final double x0 = knots[i];
				final double x1 = knots[i + 1];
				final double h = x1 - x0;
				final double t = (x - x0) / h;

				// Extract the values and tangents at the endpoints of the interval
				for (int c = 0; c < M; ++c) {
					final double y0 = values[i][c];
					final double y1 = values[i+1][c];
					final double m0 = tangents[i][c];
					final double m1 = tangents[i + 1][c];
					ret[c] = hermiteValue(h, t, y0, y1, m0, m1);
				}

				return;
			}
		}
	}

	@Override
	public final void valuesAtFloat(double x, float[] ret)
	{
		final int N = knots.length;
		final int M = values[0].length;

		if (x <= knots[0]) {
			derivativesAt(knots[0], endDerivatives);
			for (int c = 0; c < M; ++c) {
				// The value is computed in double and narrowed only when stored.
				ret[c] = (float) (values[0][c] + (x - knots[0]) * endDerivatives[c]);
			}
			return;
		}

		if (x >= knots[N - 1]) {
			derivativesAt(knots[N - 1], endDerivatives);
			for (int c = 0; c < M; ++c) {
				ret[c] = (float) (values[N-1][c] + (x - knots[N - 1]) * endDerivatives[c]);
			}
			return;
		}

		// Perform a linear search for the interval that contains x
		for (int i = 0; i < N - 1; i++) {
			// If there's an exact knot match, take the data value
			if (x == knots[i]) {
				for (int c = 0; c < M; ++c) {
					ret[c] = (float) values[i][c];
				}
			}
			// if within interval, compute the value for the value, x, and return
			if (x < knots[i + 1]) {
				final double x0 = knots[i];
				final double x1 = knots[i + 1];
				final double h = x1 - x0;
				final double t = (x - x0) / h;

				// Extract the values and tangents at the endpoints of the interval
				for (int c = 0; c < M; ++c) {
					final double values0c = values[i][c];
					final double values1c = values[i + 1][c];

					final double tangents0c = tangents[i][c];
					final double tangents1c = tangents[i + 1][c];
					ret[c] = (float) hermiteValue(h, t, values0c, values1c, tangents0c, tangents1c);
				}

				return;
			}
		}
	}

	@Override
	public final double slopeAt(final double x) {
		final int N = knots.length;

		// clip to range
		double clipped = x;
		// Clipping makes the slope outside the range equal the end slope, which matches the linear
		// extrapolation in valueAt.
		if (x < knots[0]) {
			clipped = knots[0];
		}
		else if (x >= knots[N - 1]) {
			clipped = knots[N - 1];
		}

		// Perform a linear search for the interval that contains x
		for (int i = 0; i < N - 1; i++) {
			// if x is within this interval, compute the value of the derivative
			if (clipped <= knots[i + 1]) {
				// Determine the interval length and relative [0,1] position of the
				// input within the interval
				final double x0 = knots[i];
				final double x1 = knots[i + 1];
				final double h = x1 - x0;
				final double t = (clipped - x0) / h;

				// get the values and tangents to compute the slope
				final double y0 = values[i][0];
				final double y1 = values[i + 1][0];
				final double m0 = tangents[i][0];
				final double m1 = tangents[i + 1][0];
				// hermiteSlope is a derivative with respect to t, so dividing by h converts it to
				// x. At t = 0 this yields m0, and at t = 1 it yields m1.
				return hermiteSlope(h, t, y0, y1, m0, m1) / h;
			}
		}

		// if we get here, we messed up the search
		return 0.0;
	}

	@Override
	public final void derivativesAt(double x0, double[] result)
	{
		final int N = knots.length;
		final int M = values[0].length;

		// clip to range
		double x = x0;
		if (x <= knots[0]) {
			x = knots[0];
		}
		else if (x >= knots[N - 1]) {
			x = knots[N-1];
		}

		// Perform a linear search for the interval that contains x
		for (int i = 0; i < N - 1; i++) {
			// if x is within this interval, compute the value of the derivative
			if (x <= knots[i + 1]) {
				// Determine the interval length and relative [0,1] position of the
				// input within the interval
				final double x0i = knots[i];
				final double x1i = knots[i + 1];
				final double h = x1i - x0i;
				final double t = (x - x0i) / h;

				// get the values and tangents to compute the slope
				for (int c = 0; c < M; ++c) {
					final double y0c = values[i][c];
					final double y1c = values[i + 1][c];
					final double m0c = tangents[i][c];
					final double m1c = tangents[i + 1][c];
					result[c] = hermiteSlope(h, t, y0c, y1c, m0c, m1c) / h;
				}
				return;
			}
		}
	}


	/**
	 * Expanded cubic Hermite form, with tangents scaled by the segment length h. t = 0 gives y0
	 * and t = 1 gives y1.
	 */
	public static double hermiteValue(final double h, final double t, final double y0, final double y1,
			final double m0, final double m1) {
		final double t2 = t * t;
		final double t3 = t2 * t;
		final double t2x3 = 3.0 * t2;
		final double hm1 = h * m1;
		final double hm0 = h * m0;
		return hm0 * t + (t3 * hm0 + (hm1 * t3 + (t3 * 2.0 * y0 + (t2x3 * y1 + -2.0 * t3 * y1) - t2x3 * y0 + y0))
				- hm1 * t2 - h * 2.0 * m0 * t2);
	}

	public static double hermiteSlope(final double h, final double t, final double y0, final double y1,
			final double m0, final double m1) {
		final double t2 = t * t;
		final double t6 = t * 6.0;
		final double h3 = 3.0 * h;
		return h * m0 + (h3 * m0 * t2 + (h3 * m1 * t2 + (6.0 * t2 * y0 + (t6 * y1 + -6.0 * t2 * y1) - t6 * y0))
				- 2.0 * h * m1 * t - 4.0 * h * m0 * t);
	}
	@Override
	public final double[] getKnots() {
		// Returns the internal array itself.
		return knots;
	}
}
