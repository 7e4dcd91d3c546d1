package app.core;

/** A curve that moves a value over time: its value at a progress, its duration and whether it has stopped. */
public interface MotionCurve {
    boolean isDone();

    float getDuration();

    float getInterpolation(float progress);
}
