/*
 * Static text helpers that map bytes to chars one for one, convert case for ASCII letters only,
 * and hold a line separator resolved once at class load.
 */
package app.core;

import java.security.AccessController;

public abstract class Strings
{
    public static String lineSeparator;

    public static String bytesToLatin1(byte[] bytes) {
        int size = bytes.length;
        char[] input = new char[size];

        int i = 0;
        while (i != input.length) {
            // Masking with 0xff stops sign extension, so byte -1 becomes char 255 rather than
            // 65535.
            input[i] = (char) (bytes[i] & 0xff);
            ++i;
        }
        return new String(input);
    }

    public static String toLowerAscii(String string) {
        char[] chars = string.toCharArray();
        boolean changed = false;

        int i = 0;
        while (i != chars.length) {
            char ch = chars[i];
            if ('A' <= ch && 'Z' >= ch) {
                // Only A to Z change, by 32, e.g. 'A' (65) becomes 'a' (97); every other
                // character, non-ASCII letters included, stays as it is.
                chars[i] = (char) (ch + 32);
                changed = true;
            }
            ++i;
        }
        // The original instance is returned when no character changed, avoiding a new String.
        return changed ? new String(chars) : string;
    }

    public static String toUpperAscii(String string) {
        char[] chars = string.toCharArray();
        boolean changed = false;

        int i = 0;
        while (i != chars.length) {
            char c = chars[i];
            if ('a' <= c && 'z' >= c) {
                chars[i] = (char) (c - 32);
                changed = true;
            }
            ++i;
        }
        return changed ? new String(chars) : string;
    }

    static {
        // If the privileged action throws, the separator falls back to the "%n" expansion and, if
        // that fails too, to "\n".
        try {
            lineSeparator = (String) AccessController.doPrivileged(new SeparatorAction(1));
        }
        catch (Exception exception) {
            try {
                lineSeparator = String.format("%n");
            }
            catch (Exception exception2) {
                lineSeparator = "\n";
            }
        }
    }
}
