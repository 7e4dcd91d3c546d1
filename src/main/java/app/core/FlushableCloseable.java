package app.core;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Combines Closeable and Flushable so one type can be both flushed and closed.
 */
public interface FlushableCloseable extends Closeable, Flushable {
}
