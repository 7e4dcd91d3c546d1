package app.core;

/**
 * Combines Closeable2 and Flushable so one type can be both flushed and closed.
 */
public interface FlushableCloseable extends Closeable2, Flushable {
}
