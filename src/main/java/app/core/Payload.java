package app.core;

/** A value carried with a time stamp in TimedValue. */
public interface Payload {
}
