package app.core;

/** Where a response chain is handed on. */
public interface MessageSink {
}
