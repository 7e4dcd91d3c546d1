package app.core;

/** A listener that ignores every event. */
public final class EmptyListener {
}
