/*
 * Computes a start delay for a transition from how far a view sits from the transition's center,
 * as a fraction of the scene root's diagonal. The delay is a third of the transition duration
 * times that fraction. It is negative unless the view is being revealed.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class CircularRevealVisibility extends Paths {
	@Override
	public final long calculateRevealDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
		if (startValues == null && endValues == null) {
			return 0L;
		}
		int direction = -1;

		// reveal mode
		if (endValues != null) {
			Integer visibility;
			int visible;
			if (startValues != null && (visibility = (Integer) startValues.values.get("android:visibilityPropagation:visibility")) != null) {
				visible = visibility;
			} else {
				visible = View.GONE;
			}
			// A missing or non-VISIBLE start state means the view is appearing. The delay then
			// turns positive, and the position is read from the end values.
			if (visible != View.VISIBLE) {
				direction = 1;
				startValues = endValues;
			}
		}

		// view location
		int centerX = Paths.getViewCoordinate(startValues, 0);
		int centerY = Paths.getViewCoordinate(startValues, 1);

		// center location from epicenter
		Rect rect = transition.getEpicenter();
		int x;
		int y;
		if (rect != null) {
			x = rect.centerX();
			y = rect.centerY();
		} else {
			int[] viewCenter = new int[2];
			sceneRoot.getLocationOnScreen(viewCenter);
			// Without an epicenter, the scene root's on-screen center is used. The width and
			// height halves are integer divisions, done before the translation is added.
			x = Math.round(viewCenter[0] + sceneRoot.getWidth() / 2 + sceneRoot.getTranslationX());
			y = Math.round(viewCenter[1] + sceneRoot.getHeight() / 2 + sceneRoot.getTranslationY());
		}

		// delta of centers
		float deltaX = x - centerX;
		float deltaY = y - centerY;
		float delta = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		// diagonal of the scene root
		float radiusX = sceneRoot.getWidth();
		float radiusY = sceneRoot.getHeight();
		float radius = (float) Math.sqrt(radiusX * radiusX + radiusY * radiusY);

		float fraction = delta / radius;
		long transitionDuration = transition.getDuration();
		// An unset duration is negative, so 300 ms is assumed.
		if (transitionDuration < 0) {
			transitionDuration = 300;
		}
		// Example: a 300x400 root has diagonal 500. A view 250 px from the center gives fraction
		// 0.5, so with 300 ms the result is 300 / 3 * 0.5 = 50, or -50 when not revealing.
		return Math.round((transitionDuration * direction) / 3f * fraction);
	}
}
