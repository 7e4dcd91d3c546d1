/*
 * Static string helpers with no state; each second method of a pair delegates to its twin with the
 * same arguments, so the two always give the same result.
 */
package app.core;

/** Joining and trimming of paths and messages. */
public final class PathUtils {
    private PathUtils() {
    }

    /** first + separator + second, e.g. ("/sdcard", "/", "a.txt") gives "/sdcard/a.txt". */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String concat(String first, String separator, String second) {
        return join(first, separator, second);
    }

    /** text without its first start and last end characters, e.g. (1, "'abc'", 1) gives "abc". */
    public static String trimEnds(int end, String text, int start) {
        // Note the argument order: end comes first and start last. If start + end exceeds the
        // length, it throws StringIndexOutOfBoundsException; for example (2, "ab", 1) asks for
        // substring(1, 0).
        return text.substring(start, text.length() - end);
    }

    public static String trimEnd(int end, String text, int start) {
        return trimEnds(end, text, start);
    }

    /** A builder holding prefix + value + suffix, for the caller to complete. */
    public static StringBuilder startBuilder(int value, String prefix, String suffix) {
        // Labels are placed around the number, e.g. (7, "n=", ";") gives a builder holding "n=7;".
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** e.g. (3, 2, "Index:", ", Size:") gives "Index:3, Size:2". */
    public static String buildMessage(int first, int second, String firstLabel, String secondLabel) {
        // Each label goes before its own number; no spaces are added.
        return firstLabel + first + secondLabel + second;
    }

    public static String joinInts(int first, int second, String firstLabel, String secondLabel) {
        return buildMessage(first, second, firstLabel, secondLabel);
    }

    /** New capacity of a full array: current * num / den + add, at least min. */
    public static int growCapacity(int current, int num, int den, int add, int min) {
        // current * num is computed in int before the division, so (10, 3, 2, 1, 0) gives 10*3/2+1
        // = 16. A product above Integer.MAX_VALUE wraps, and min is then compared with the wrapped
        // value.
        return Math.max(current * num / den + add, min);
    }
}
