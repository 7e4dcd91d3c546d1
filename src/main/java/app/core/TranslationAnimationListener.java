/*
 * Listens to both a translation animator and its transition, so a view moved by translation ends
 * in the right place whatever happens. The constructor turns the start position into a base by
 * subtracting the view's current translation. Cancellation adds the live translation back and
 * saves the result on startView. Pausing swaps in the terminal translation until resume. The
 * transition's end applies the terminal translation and detaches the listener.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.Transition;

import ccc71.sb.R;

/**
 * Keeps a translating view right through a transition: a cancelled animation leaves where the
 * view was on its start view (tag transition_position) for the next one; pause and resume keep
 * the translation; at the end the view gets its terminal translation back.
 */
public final class TranslationAnimationListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    private final View movingView;
    private final View startView;
    private final int startX;
    private final int startY;
    private final float terminalX;
    private final float terminalY;
    private float pausedX;
    private float pausedY;

    public TranslationAnimationListener(View movingView, View startView, int startX, int startY, float terminalX, float terminalY) {
        this.movingView = movingView;
        this.startView = startView;
        // Base equals start minus the current translation: with startX 100 and translation 20 the
        // base is 80, so a cancel at translation 35 records 115.
        this.startX = startX - Math.round(movingView.getTranslationX());
        this.startY = startY - Math.round(movingView.getTranslationY());
        this.terminalX = terminalX;
        this.terminalY = terminalY;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        int[] position = {
                startX + Math.round(movingView.getTranslationX()),
                startY + Math.round(movingView.getTranslationY())};
        startView.setTag(R.id.transition_position, position);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        // Saves the live translation before jumping to the terminal one, so resume can put the
        // view back mid-flight.
        pausedX = movingView.getTranslationX();
        pausedY = movingView.getTranslationY();
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        movingView.setTranslationX(pausedX);
        movingView.setTranslationY(pausedY);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        movingView.setTranslationX(terminalX);
        movingView.setTranslationY(terminalY);
        // Removing itself keeps a finished transition from calling this listener again.
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
