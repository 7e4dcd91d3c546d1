/*
 * Wraps a WindowInsetsCompat and converts the androidx Insets it returns into the app's
 * EdgeInsets.
 */
package app.core;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Reads window insets by type mask (WindowInsetsCompat.Type) as EdgeInsets.
 */
public final class InsetsImpl {
    public final WindowInsetsCompat insets;

    public InsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public EdgeInsets getInsets(int typeMask) {
        return toEdgeInsets(insets.getInsets(typeMask));
    }

    public EdgeInsets getInsetsIgnoringVisibility(int typeMask) {
        // Returns the insets the bars would take when shown, even while they are hidden.
        return toEdgeInsets(insets.getInsetsIgnoringVisibility(typeMask));
    }

    public boolean isConsumed() {
        return insets.isConsumed();
    }

    private static EdgeInsets toEdgeInsets(Insets i) {
        // Copies the fields in left, top, right, bottom order, the same order as the EdgeInsets
        // constructor.
        return new EdgeInsets(i.left, i.top, i.right, i.bottom);
    }
}
