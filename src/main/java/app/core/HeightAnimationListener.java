/*
 * Finishes a height animation once it ends: it hides a collapsed view and always puts the height
 * back to WRAP_CONTENT.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a HeightAnimation: after expanding (mode 1) the view wraps its content again; after
 * collapsing (mode 0) it is gone, and wraps its content for the next expand.
 */
public final class HeightAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int mode;

    public HeightAnimationListener(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any mode other than 0 only has its height restored.
        if (mode == 0) {
            view.setVisibility(View.GONE);
        }
        // On a GONE view, WRAP_CONTENT takes no space; it only readies the params for the next
        // expand.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
