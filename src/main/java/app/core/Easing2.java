package app.core;

public interface Easing2 {
    boolean isDone();

    float getDuration();

    float getInterpolation(float duration);
}
