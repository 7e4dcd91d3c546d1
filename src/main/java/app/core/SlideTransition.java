/*
 * Builds a TransitionBase with code 13 whose translation shifts the view's current X translation
 * by one decor view width.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public final class SlideTransition extends TransitionBase 
{
	public final int direction;
	
	public SlideTransition(int direction) {
		super(13);
		this.direction = direction;
	}

	@Override
	public final float computeTranslation(View view, ViewGroup decorView)
	{
		// Directions 0 and 2 are fixed at minus and plus. Direction 1 and any other value swap
		// sides under RTL. For example, with width 1080 and translation 0, direction 1 in RTL
		// gives 1080.
		switch (direction) {
		case 0:
			return view.getTranslationX() - decorView.getWidth();
		case 1:
			if (decorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				return view.getTranslationX() + decorView.getWidth();
			}
			return view.getTranslationX() - decorView.getWidth();
		case 2:
			return view.getTranslationX() + decorView.getWidth();
		default:
			if (decorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				return view.getTranslationX() - decorView.getWidth();
			}
			return view.getTranslationX() + decorView.getWidth();
		}
	}
}
