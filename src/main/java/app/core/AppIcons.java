/*
 * Static holder of one shared drawable; the private constructor prevents instances.
 */
package app.core;

import android.graphics.drawable.Drawable;

/** Icons shared by the icon caches. */
public final class AppIcons {
    /** The system's default activity icon, loaded on first need; never recycled. */
    public static Drawable defaultIcon;

    private AppIcons() {
    }
}
