package app.core;

/** A received HTTP response. */
public interface ResponseMessage {
}
