package app.core;

/** Marker of the extended function-like interfaces. */
public interface ExtendedFunction {
}
