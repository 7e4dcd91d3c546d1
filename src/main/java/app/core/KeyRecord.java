package app.core;

/** A key that a KeyFilter tests. */
public interface KeyRecord {
}
