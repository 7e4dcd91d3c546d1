/*
 * Relies on BufferedInputStream's buffer, at its default size, for mark and reset; nothing is
 * overridden.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * An input stream that supports mark and reset.
 */
public class MarkableInput extends BufferedInputStream {
    public MarkableInput(InputStream in) {
        super(in);
    }
}
