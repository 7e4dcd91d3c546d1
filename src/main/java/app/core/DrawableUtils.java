/*
 * Turns drawable resource ids into Drawable objects through ContextCompat, either exactly as
 * loaded or with a tint colour applied on top.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Icons for the current theme. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * The icon resource as drawn in the given icon theme. The caller already picks the light or
     * dark resource; the icon themes share the same drawables.
     */
    public static Drawable getThemedIcon(Context context, int resId, int iconTheme) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The icon resource tinted with color (0 leaves it as it is). */
    public static Drawable getTinted(Context context, int resId, int color) {
        // A missing resource yields null, and colour 0 returns the drawable untouched, so only a
        // real tint pays for the mutate and wrap below.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null || color == 0) {
            return drawable;
        }
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource; wrap prepares it for DrawableCompat.setTint.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
