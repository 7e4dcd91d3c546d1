/*
 * Splits text into a list of strings using a SplitStrategy. The strategy gets the splitter itself
 * along with the text, so the rules on empty pieces and on the limit are applied by the strategy's
 * iterator, not here.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Splits strings with a strategy; can drop empty pieces and stop after limit pieces. */
public final class TextSplitter {
    public final SplitStrategy strategy;
    public final boolean omitEmptyStrings;
    /** Most pieces returned; the last one holds the rest of the string. */
    public final int limit;

    public TextSplitter(SplitStrategy strategy, boolean omitEmptyStrings, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.limit = limit;
    }

    /**
     * Each call makes a new list and fills it from the iterator in order; text that yields no
     * matches gives an empty list, and each item is cast to String.
     */
    public List<String> split(CharSequence string) {
        List<String> pieces = new ArrayList<>();
        for (Iterator it = strategy.findMatches(this, string); it.hasNext(); ) {
            pieces.add((String) it.next());
        }
        return pieces;
    }
}
