/*
 * Converts tags that count from 1 into positions that count from 0, and gives them printable
 * names.
 */
package app.core;

/** Tags of tagged unions, kept as ints counted from 1. */
public final class TagUtil {
    private TagUtil() {
    }

    /** Position of the tag, from 0. */
    public static int ordinal(int tag) {
        // Tag 1 gives 0 and tag 3 gives 2; tag 0 gives -1.
        return tag - 1;
    }

    /** Name of the tag, for hashing and printing. */
    public static String describe(int tag) {
        // Tag 3 gives "TAG_3".
        return "TAG_" + tag;
    }
}
