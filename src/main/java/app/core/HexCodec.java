/*
 * Turns a string of hexadecimal digits into the bytes they encode.
 */
package app.core;

/** Hexadecimal text to bytes. */
public final class HexCodec {
    private HexCodec() {
    }

    /** Two digits per byte, upper or lower case; "" gives no bytes. */
    public static byte[] decode(String hex) {
        // An odd count would leave the last digit without a partner, so it is rejected before any
        // work.
        if ((hex.length() & 1) != 0) {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Invalid hex digit at " + (2 * i));
            }
            // Example: "a3" gives high 10 and low 3, so 160 | 3 = 163, which is stored as the byte
            // -93.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
