/*
 * Implementors give a name and write their DER form to out.
 */
package app.core;

import java.io.IOException;

/** A named part of a certificate that encodes itself as DER. */
public interface CertAttribute {
    String getName();

    void encode(DerWriter out) throws IOException;
}
