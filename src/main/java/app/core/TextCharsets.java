/*
 * Names the two charsets that text is encoded with.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets used for text: UTF-8 by default, and UTF-16 little-endian where text is written as
 * two-byte characters (SMB names and strings).
 */
public final class TextCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    /**
     * The little-endian UTF-16 charset writes two bytes per basic character and no byte-order
     * mark, so "A" becomes 0x41 0x00.
     */
    public static final Charset UTF16 = StandardCharsets.UTF_16LE;

    private TextCharsets() {
    }
}
