/*
 * Captures a view's translation, elevation, scale and rotation values at construction time.
 * Snapshots compare by value, so two captures taken at different moments can be checked for
 * change.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;


/**
 * Stores view UI properties that can be animated
 */
public final class ViewTransform
{
    public final float translationX;
    public final float translationY;
    public final float elevation;
    public final float scaleX;
    public final float scaleY;
    public final float rotationX;
    public final float rotationY;
    public final float rotation;

    public ViewTransform(View view)
    {
        translationX = view.getTranslationX();
        translationY = view.getTranslationY();
        // ViewCompat supplies an elevation even on platform versions without the property, where
        // the value is zero.
        elevation = ViewCompat.getElevation(view);
        scaleX = view.getScaleX();
        scaleY = view.getScaleY();
        rotationX = view.getRotationX();
        rotationY = view.getRotationY();
        rotation = view.getRotation();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ViewTransform))
            return false;
        ViewTransform other = (ViewTransform) o;
        // Primitive == on floats makes -0.0 and +0.0 equal, while NaN never equals itself. A
        // snapshot holding NaN is therefore not equal even to itself.
        return other.translationX == this.translationX
                && other.translationY == this.translationY
                && other.elevation == this.elevation
                && other.scaleX == this.scaleX
                && other.scaleY == this.scaleY
                && other.rotationX == this.rotationX
                && other.rotationY == this.rotationY
                && other.rotation == this.rotation;
    }

    @Override
    public int hashCode()
    {
        // Each zero field contributes 0 instead of its bits. Because -0.0f != +0.0f is false,
        // negative zero also contributes 0, which keeps hashCode consistent with equals treating
        // both zeros as equal. For example, with all eight fields zero the result stays 0.
        int result = 0;
        result = 31 * result + (translationX != +0.0f ? Float.floatToIntBits(translationX) : 0);
        result = 31 * result + (translationY != +0.0f ? Float.floatToIntBits(translationY) : 0);
        result = 31 * result + (elevation != +0.0f ? Float.floatToIntBits(elevation) : 0);
        result = 31 * result + (scaleX != +0.0f ? Float.floatToIntBits(scaleX) : 0);
        result = 31 * result + (scaleY != +0.0f ? Float.floatToIntBits(scaleY) : 0);
        result = 31 * result + (rotationX != +0.0f ? Float.floatToIntBits(rotationX) : 0);
        result = 31 * result + (rotationY != +0.0f ? Float.floatToIntBits(rotationY) : 0);
        result = 31 * result + (rotation != +0.0f ? Float.floatToIntBits(rotation) : 0);
        return result;
    }
}
