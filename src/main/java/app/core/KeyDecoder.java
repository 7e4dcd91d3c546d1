/*
 * Reads DER by byte offsets. element checks one tag and length and returns a {start, content
 * start, content end} triple, and each reader chains these triples down the nesting. It then
 * slices out the OID, the key bytes and the optional attributes, and keeps a copy of the whole
 * input. decodePublicKey and decodePrivateKey only wrap the parsed info. Any tag or length
 * mismatch throws IOException.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

/** Reads DER key encodings (X.509 public, PKCS#8 private) and the key material in them. */
public final class KeyDecoder {
    private KeyDecoder() {
    }

    public static PublicKeyParams decodePublicKey(SubjectKeyInfo info) {
        return new PublicKeyParams(info);
    }

    public static PrivateKeyParams decodePrivateKey(PrivateKeyInfo info) {
        return new PrivateKeyParams(info);
    }

    /** SEQUENCE { SEQUENCE { OID algorithm, parameters }, BIT STRING key }. */
    public static SubjectKeyInfo readPublicKeyInfo(byte[] der) throws IOException {
        int[] top = element(der, 0, der.length, 0x30);
        int[] algorithm = element(der, top[1], top[2], 0x30);
        int[] oid = element(der, algorithm[1], algorithm[2], 0x06);
        // The bit string is searched from the end of the algorithm element, so the algorithm
        // parameters are skipped whatever they hold; bytes after the key are ignored.
        int[] key = element(der, algorithm[2], top[2], 0x03);
        if (key[2] == key[1]) {
            throw new IOException("Empty key bit string");
        }
        // The first content byte of a BIT STRING counts the unused bits.
        return new SubjectKeyInfo(readOid(der, oid), Arrays.copyOfRange(der, key[1] + 1, key[2]), der.clone());
    }

    /**
     * SEQUENCE { INTEGER version, SEQUENCE { OID algorithm, parameters }, OCTET STRING key,
     * [0] attributes OPTIONAL, ... }.
     */
    public static PrivateKeyInfo readPrivateKeyInfo(byte[] der) throws IOException {
        int[] top = element(der, 0, der.length, 0x30);
        int[] version = element(der, top[1], top[2], 0x02);
        // Only the version's tag is checked, not its value.
        int[] algorithm = element(der, version[2], top[2], 0x30);
        int[] oid = element(der, algorithm[1], algorithm[2], 0x06);
        int[] key = element(der, algorithm[2], top[2], 0x04);
        KeyAttributes attributes = null;
        // key[2] < top[2] keeps the tag read inside the outer sequence; the copied attributes
        // start at the 0xa0 tag, so their header is included.
        if (key[2] < top[2] && (der[key[2]] & 0xff) == 0xa0) {
            int[] set = element(der, key[2], top[2], 0xa0);
            attributes = new KeyAttributes(Arrays.copyOfRange(der, key[2], set[2]));
        }
        // clone gives the info its own copy of the whole encoding, independent of the caller's
        // array.
        return new PrivateKeyInfo(readOid(der, oid), Arrays.copyOfRange(der, key[1], key[2]), attributes, der.clone());
    }

    /** The element at pos, which must have the given tag: {pos, content start, content end}. */
    private static int[] element(byte[] der, int pos, int limit, int tag) throws IOException {
        if (pos + 2 > limit || (der[pos] & 0xff) != tag) {
            throw new IOException("Expected tag " + tag + " at " + pos);
        }
        int start = pos + 2;
        int length = der[pos + 1] & 0xff;
        // 0x80 is the indefinite form, and values above 0x84 would need more than four length
        // bytes; both are refused.
        if (length == 0x80 || length > 0x84) {
            throw new IOException("Unsupported length at " + pos);
        }
        // For example, 0x82 0x01 0x22 gives count 2 and length 0x0122 = 290, with the content
        // starting at pos + 4.
        if (length > 0x80) {
            int count = length - 0x80;
            length = 0;
            for (int i = 0; i < count && start < limit; i++) {
                length = (length << 8) | (der[start++] & 0xff);
            }
        }
        // A length cut short by the limit, or a four-byte length with its top bit set (read as
        // negative), fails here instead of running past the data.
        if (length < 0 || length > limit - start) {
            throw new IOException("Length beyond the data at " + pos);
        }
        return new int[] {pos, start, start + length};
    }

    /** Base-128 arcs; the first byte's value holds the first two arcs as 40 * first + second. */
    private static ObjectId readOid(byte[] der, int[] oid) throws IOException {
        StringBuilder sb = new StringBuilder();
        long value = 0;
        for (int i = oid[1]; i < oid[2]; i++) {
            // Stops before the 7-bit shift could overflow a long.
            if (value > (Long.MAX_VALUE >>> 7)) {
                throw new IOException("OID arc too large");
            }
            value = (value << 7) | (der[i] & 0x7f);
            if ((der[i] & 0x80) == 0) {
                if (sb.length() == 0) {
                    // For example, 0x2A 0x86 0x48: 42 is at least 40 but under 80, so the first
                    // arc is 1 and the second 2, giving "1.2". Then 0x86 carries over 6, and (6 <<
                    // 7) | 0x48 = 840 adds ".840".
                    int first = value < 40 ? 0 : value < 80 ? 1 : 2;
                    sb.append(first).append('.').append(value - 40L * first);
                } else {
                    sb.append('.').append(value);
                }
                value = 0;
            }
        }
        if (sb.length() == 0) {
            throw new IOException("Empty OID");
        }
        return new ObjectId(sb.toString());
    }
}
