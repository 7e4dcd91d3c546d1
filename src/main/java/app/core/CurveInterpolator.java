/*
 * Adapts StopLogicEngine to MotionCurve: setup plans the motion, and isDone reports when the
 * engine has stopped.
 */
package app.core;

import androidx.constraintlayout.core.motion.utils.StopLogicEngine;

/** Stop curve (accelerate, cruise, decelerate) from startValue, downwards when reversed. */
public final class CurveInterpolator extends StopLogicEngine implements MotionCurve {
    public boolean reversed;
    public float startValue;
    public float duration;

    /** Plans the motion over distance; it lasts at most maxTime. */
    public void setup(float velocity, float distance, float maxAcceleration, float maxVelocity, float maxTime) {
        // Reversed negates both the direction and the velocity: start 100, distance 40 and
        // velocity 5 give end 60 and velocity -5.
        float end = reversed ? startValue - distance : startValue + distance;
        config(startValue, end, reversed ? -velocity : velocity, maxTime, maxAcceleration, maxVelocity);
        // duration records the maxTime cap, not the planned motion's length.
        duration = maxTime;
    }

    @Override
    public boolean isDone() {
        return isStopped();
    }

    @Override
    public float getDuration() {
        return duration;
    }
}
