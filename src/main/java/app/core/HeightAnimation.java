/*
 * Animates a view's height by rewriting its layout height on every frame and asking for a new
 * layout. The constructor already changes the view in expand mode, so the animation should be
 * built just before it is started. After the last frame the height is left as a fixed number, or
 * as 0 when collapsing, until HeightAnimationListener restores it.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height: mode 1 expands it from 0 to height (showing it first), mode 0
 * collapses it from height to 0.
 */
public final class HeightAnimation extends Animation {
    public final View view;
    public final int height;
    public final int mode;

    public HeightAnimation(View view, int height, int mode) {
        this.view = view;
        this.height = height;
        this.mode = mode;
        if (mode == 1) {
            // A gone view runs no animation: it is shown with almost no height first.
            view.getLayoutParams().height = 1;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (mode == 1) {
            // Worked example for height 200: time 0 gives max(1, 0) = 1, so the view keeps its
            // visible 1 pixel; time 0.5 gives 100; time 1 switches to WRAP_CONTENT, so the view
            // ends at its natural size, not at the given height.
            params.height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.max(1, (int) (height * interpolatedTime));
        } else {
            // Worked example for height 200: time 0.25 gives 200 - 50 = 150, and time 1 gives 0.
            params.height = height - (int) (height * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that each frame resizes the view, not only repaints it.
        return true;
    }
}
