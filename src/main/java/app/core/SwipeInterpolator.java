package app.core;

/**
 * Duration and interpolation always come from activeInterpolator, which configure resets to the
 * base curve.
 */
public final class SwipeInterpolator extends BaseInterpolator {
    public SpringCurve springCurve;
    public final CurveInterpolator baseInterpolator;
    public MotionCurve activeInterpolator;

    public SwipeInterpolator() {
        CurveInterpolator base = new CurveInterpolator();
        base.reversed = false;
        baseInterpolator = base;
        activeInterpolator = baseInterpolator;
    }

    @Override
    public final float getDuration() {
        return activeInterpolator.getDuration();
    }

    public final void configure(float startY, float endY, float initialVelocity, float maxTime, float maxAcceleration, float maxVelocity) {
        CurveInterpolator curve = baseInterpolator;
        activeInterpolator = baseInterpolator;

        curve.startValue = startY;

        // When start is above end, the distance is passed as positive and the velocity negated,
        // and reversed records the direction. Example: 300 to 100 gives distance 200 and velocity
        // -v. Note that setup takes maxTime last, unlike configure.
        boolean invertVelocity = startY > endY;
        curve.reversed = invertVelocity;

        if (invertVelocity) {
            curve.setup(-initialVelocity, startY - endY, maxAcceleration, maxVelocity, maxTime);
        } else {
            curve.setup(initialVelocity, endY - startY, maxAcceleration, maxVelocity, maxTime);
        }
    }

    @Override
    public final float getInterpolation(float progress) {
        return activeInterpolator.getInterpolation(progress);
    }
}
