package app.core;

/** A request that an interceptor refuses. */
public class ProcessingException extends Exception {
}
