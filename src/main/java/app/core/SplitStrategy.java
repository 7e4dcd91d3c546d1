/*
 * Single method that gives the iterator of pieces for a string.
 */
package app.core;

import java.util.Iterator;

/** Finds the pieces of a string for a TextSplitter. */
public interface SplitStrategy {
    Iterator findMatches(TextSplitter splitter, CharSequence string);
}
