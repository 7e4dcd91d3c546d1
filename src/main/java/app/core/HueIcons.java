/*
 * Builds recoloured icons. The drawable is drawn into a bitmap, and that bitmap is drawn again
 * through a colour matrix that rotates the hue. hueMatrix builds that matrix, and create does the
 * drawing.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Icons with their colours turned round the colour wheel. */
public final class HueIcons {
    private HueIcons() {
    }

    /**
     * Draws the icon resource with its hue rotated by the given degrees (0 keeps the colours).
     * Returns null when the resource cannot be drawn.
     */
    public static BitmapDrawable create(Context context, int resId, int hue) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size reports -1, so the size is clamped to at least 1 and
        // the bitmap is never empty.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Any whole turn, such as 0, 360, 720 or -360, leaves the colours as they are, so the
        // first bitmap is returned without a second pass.
        if (hue % 360 == 0) {
            return new BitmapDrawable(context.getResources(), source);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The filter maps each pixel's RGB through the hue matrix, with the alpha left unchanged.
        paint.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hue)));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        // The source bitmap is only needed for this draw. Only the result bitmap is kept in the
        // drawable that is returned.
        source.recycle();
        return new BitmapDrawable(context.getResources(), result);
    }

    /** Hue rotation keeping luminance (the usual luminance-preserving matrix). */
    static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees, cos is 1 and sin is 0, so the first row becomes lr + (1 - lr) = 1, lg - lg
        // = 0 and lb - lb = 0. The same happens in each row, which gives the identity matrix.
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        // The matrix has four rows of five (R, G, B, A, offset). The last row and the zero offsets
        // keep alpha as it is and add no shift.
        return new ColorMatrix(new float[] {
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0,
        });
    }
}
