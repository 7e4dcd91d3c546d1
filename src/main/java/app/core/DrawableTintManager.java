/*
 * Holds the single blend mode constant SRC_IN and cannot be instantiated, because its only
 * constructor is private.
 */
package app.core;

import android.graphics.PorterDuff;

/**
 * AppCompat's drawable tinting: DEFAULT_MODE is the blend mode of a tint that names none.
 */
public final class DrawableTintManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private DrawableTintManager() {
    }
}
