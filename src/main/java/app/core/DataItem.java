/*
 * Contract for a certificate part that reports its name and appends its own DER encoding to a
 * DerWriter.
 */
package app.core;

import java.io.IOException;

/** A named item of certificate data that writes itself as DER. */
public interface DataItem {
    String getName();

    void writeTo(DerWriter out) throws IOException;
}
