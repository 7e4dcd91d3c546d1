package app.core;

import java.io.Closeable;

/** An open stream, closed when its work is done. */
public interface StreamHandle extends Closeable {
}
