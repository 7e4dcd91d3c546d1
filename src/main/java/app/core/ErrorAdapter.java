package app.core;

/** Adapter of the error value of an API call. */
public abstract class ErrorAdapter extends JsonAdapter {
}
