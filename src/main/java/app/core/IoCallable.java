/*
 * Runs work that returns a result and may throw an IOException.
 */
package app.core;

import java.io.IOException;

/** A call that returns a result and may fail with an IOException. */
public interface IoCallable {
    Object execute() throws IOException;
}
