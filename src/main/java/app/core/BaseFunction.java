package app.core;

/** Marker of the function-like interfaces. */
public interface BaseFunction {
}
