/*
 * Interpolator that also reports a duration, which subclasses must supply.
 */
package app.core;

import android.view.animation.Interpolator;

/** An interpolator that also knows how long its motion lasts. */
public abstract class BaseInterpolator implements Interpolator {
    public abstract float getDuration();
}
