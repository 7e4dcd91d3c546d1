/*
 * Callback for scroll movement and for reaching a scroll limit, given positions and deltas.
 */
package app.core;

/**
 * Told of scrolling: progress while it moves, and when it reaches a limit (atEdge when at the
 * end of the content).
 */
public interface ScrollListener {
    void onScrollProgress(int x, int y, int dx, int dy);

    void onScrollLimit(int x, int y, int delta, boolean atEdge);
}
