/*
 * Accumulates DER tag-length-value elements in its own byte buffer. writeTagged wraps the whole
 * content of one writer as a single element of another, which is how nested structures are built.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Collects DER encoded elements. */
public final class DerWriter extends ByteArrayOutputStream {
    /** size is the initial capacity, 0 for the default; the byte is not used (callers pass 0). */
    public DerWriter(int size, byte unused) {
        // A non-positive size falls back to an initial capacity of 32 bytes; the buffer grows as
        // needed.
        super(size > 0 ? size : 32);
    }

    /** date in UTC as UTCTime (tag 23, two-digit year) or GeneralizedTime (tag 24). */
    public void putTime(Date date, byte tag) {
        // UTCTime keeps two year digits and GeneralizedTime keeps four, and both end in a literal
        // Z. Any tag other than 23 gets the four-digit form.
        String pattern = tag == 23 ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        putElement(tag, format.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    /** The bytes of content as one element with the given tag. */
    public void writeTagged(byte tag, DerWriter content) {
        putElement(tag, content.toByteArray());
    }

    private void putElement(byte tag, byte[] content) {
        write(tag);
        int length = content.length;
        // Lengths 0..127 fit in a single byte (short form).
        if (length < 0x80) {
            write(length);
        } else {
            // In the long form, count is the number of bytes needed for length. For example, 300
            // (0x012C) needs 9 bits, so count = (9+7)/8 = 2 and the header is 0x82 0x01 0x2C.
            int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                // write keeps only the low 8 bits, so the shifts emit the length big-endian.
                write(length >>> (8 * i));
            }
        }
        write(content, 0, length);
    }
}
