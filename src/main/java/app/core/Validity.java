/*
 * Models a certificate validity attribute holding notBefore and notAfter. It DER-encodes the two
 * as consecutive time values inside one SEQUENCE.
 */
package app.core;

import java.io.IOException;
import java.util.Date;

public final class Validity implements CertAttribute {
    public Date notAfter;
    public Date notBefore;

    @Override // app.core.CertAttribute
    public final String getName() {
        return "validity";
    }

    @Override // app.core.CertAttribute
    public final void encode(DerWriter out) throws IOException {
        // Both dates must be set, otherwise getTime throws NullPointerException. notBefore is
        // always written before notAfter.
        DerWriter seq = new DerWriter(0, (byte) 0);
        // Dates before the cutoff are written as UTCTime (23), later ones as GeneralizedTime (24)
        if (this.notBefore.getTime() < 2524636800000L) {
            seq.putTime(this.notBefore, (byte) 23);
        } else {
            seq.putTime(this.notBefore, (byte) 24);
        }
        if (this.notAfter.getTime() < 2524636800000L) {
            seq.putTime(this.notAfter, (byte) 23);
        } else {
            seq.putTime(this.notAfter, (byte) 24);
        }
        DerWriter tmp = new DerWriter(0, (byte) 0);
        // Tag 48 is the DER SEQUENCE tag. The pair is wrapped in a fresh writer, and its bytes are
        // appended to out.
        tmp.writeTagged((byte) 48, seq);
        out.write(tmp.toByteArray());
    }

    @Override
    public final String toString() {
        // The padding before "To" lines it up under "From" when printed.
        return "Validity: [From: " + this.notBefore.toString() + ",\n               To: " + this.notAfter.toString() + "]";
    }
}
