package app.core;

/** Marker of callback objects. */
public interface Callback {
}
