/*
 * Immutable pixel insets for the four edges, with value equality so equal insets compare equal and
 * can serve as map keys. NONE is the all-zero value. combine merges two sets one edge at a time by
 * taking the larger inset.
 */
package app.core;

/** Insets of the four edges, in pixels. */
public final class EdgeInsets {
    public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The larger inset of a and b on each edge. */
    public static EdgeInsets combine(EdgeInsets a, EdgeInsets b) {
        // Each edge is taken on its own: combining left 1, top 5 with left 3, top 2 gives left 3,
        // top 5. A null argument throws a NullPointerException.
        return new EdgeInsets(Math.max(a.left, b.left), Math.max(a.top, b.top),
                Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EdgeInsets)) {
            return false;
        }
        EdgeInsets other = (EdgeInsets) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Hashes the four fields in order with multiplier 31, matching equals, so equal insets
        // always hash alike: (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "EdgeInsets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
