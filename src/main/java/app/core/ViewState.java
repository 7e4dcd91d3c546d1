/*
 * Holds a parent node, an orientation and a width limit fixed at construction. It also has public
 * mutable slots for edge, center and baseline children, a lines list with an index and a count,
 * and a grow factor that starts at 0.
 */
package app.core;

import java.util.ArrayList;

public final class ViewState {
    public final ViewNode parent;
    public final boolean vertical;
    public final int maxWidth;
    public boolean hasStart;
    public ViewNode startChild;
    public boolean hasTop;
    public ViewNode topChild;
    public boolean hasEnd;
    public ViewNode endChild;
    public boolean hasBottom;
    public ViewNode bottomChild;
    public ViewNode centerChild;
    public ViewNode baselineChild;
    public ArrayList lines;
    public int lineIndex;
    public float flexGrow = 0.0F;
    public int lineCount;

    public ViewState(ViewNode parent, int maxWidth, boolean vertical) {
        this.parent = parent;
        this.maxWidth = maxWidth;
        this.vertical = vertical;
    }
}
