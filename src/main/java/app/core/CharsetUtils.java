/*
 * Static helpers that turn strings into bytes; both return an empty array for null text.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Encodings of NTLM: charset is the Unicode one (UTF-16LE); encode uses a named OEM encoding.
 */
public final class CharsetUtils {
    /**
     * "ab" encodes to four bytes under it, two per character.
     */
    public static final Charset charset = StandardCharsets.UTF_16LE;

    private CharsetUtils() {
    }

    /**
     * Never returns null, so callers can read the length directly.
     */
    public static byte[] getBytes(String text, Charset charset) {
        return text == null ? new byte[0] : text.getBytes(charset);
    }

    /** Falls back to US-ASCII when the named encoding is not known. */
    public static byte[] encode(String encoding, String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // Characters that US-ASCII cannot hold become '?' bytes.
            return text.getBytes(StandardCharsets.US_ASCII);
        }
    }
}
