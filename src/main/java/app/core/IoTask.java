/*
 * Runs a step that returns nothing and may throw an IOException.
 */
package app.core;

import java.io.IOException;

/** A step that may fail with an IOException. */
public interface IoTask {
    void run() throws IOException;
}
