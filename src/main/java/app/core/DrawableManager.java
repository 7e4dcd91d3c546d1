package app.core;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;

/**
 * AppCompat's drawable loading and color filters (with their tint tables), through
 * AppCompatDrawableManager.
 */
public final class DrawableManager {
    /** A cached filter of that color and mode. */
    public static PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return AppCompatDrawableManager.getPorterDuffColorFilter(color, mode);
    }

    /** The drawable of that id, tinted as AppCompat tints its own drawables. */
    public Drawable getDrawable(Context context, int id) {
        return AppCompatDrawableManager.get().getDrawable(context, id);
    }
}
