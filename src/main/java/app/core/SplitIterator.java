/*
 * Walks a string lazily for a TextSplitter. hasNext computes and caches one piece, and next hands
 * it out and clears the cache. computeNext scans from offset to the next separator while counting
 * down the splitter's limit.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The pieces of a string between separator characters, as its TextSplitter asks. */
public final class SplitIterator implements Iterator<String> {
    private final TextSplitter splitter;
    private final CharSequence string;
    private final CharPredicate separator;
    /** Start of the next piece; -1 once the string is used up. */
    private int offset;
    /**
     * Pieces still allowed; at 1, the rest of the string becomes one last piece.
     */
    private int remaining;
    private String next;

    public SplitIterator(TextSplitter splitter, CharSequence string, CharPredicate separator) {
        this.splitter = splitter;
        this.string = string;
        this.separator = separator;
        this.remaining = splitter.limit;
    }

    @Override
    public boolean hasNext() {
        if (next == null) {
            next = computeNext();
        }
        return next != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String piece = next;
        next = null;
        return piece;
    }

    private String computeNext() {
        while (offset != -1) {
            int start = offset;
            int end = -1;
            // With one piece left, no separator is searched, so a limit of 2 on "a,b,c" gives "a"
            // and then "b,c".
            if (remaining != 1) {
                for (int i = start; i < string.length(); i++) {
                    if (separator.matches(string.charAt(i))) {
                        end = i;
                        break;
                    }
                }
            }
            if (end == -1) {
                end = string.length();
                offset = -1;
            } else {
                offset = end + 1;
            }
            // Empty pieces are skipped without using up the limit.
            if (splitter.omitEmptyStrings && start == end) {
                continue;
            }
            // Only counted down while above 1, so a limit of 0 or less never changes and never
            // stops the search.
            if (remaining > 1) {
                remaining--;
            }
            return string.subSequence(start, end).toString();
        }
        return null;
    }
}
