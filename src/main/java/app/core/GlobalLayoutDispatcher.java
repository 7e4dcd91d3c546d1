/*
 * Runs one callback after a global layout of the view. On its first call it unregisters itself
 * and, if the activity is still live, passes the activity to ActivityHelper.onLayoutReady. The
 * kind field only picks the activity subclass used for the cast.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
  public final BaseActivity activity;
  
  public final View view;
  
  // Selects which activity type this listener was created for.
  public final int kind;
  
  public GlobalLayoutDispatcher(BaseActivity activity, View view, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.view = view;
  }
  
  @Override
  public final void onGlobalLayout() {
    // Kind 0 casts to PrimaryActivity and any other value to SecondaryActivity; an activity of the
    // wrong type throws ClassCastException.
    switch (this.kind) {
      case 0: {
        Activity activity = (PrimaryActivity)this.activity;
        ViewTreeObserver observer = this.view.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so liveness is checked first.
        if (observer.isAlive())
          observer.removeOnGlobalLayoutListener(this); 
        if (!activity.isFinishing() && !activity.isDestroyed())
          ActivityHelper.onLayoutReady(activity); 
        return;
      }
      default: {
        Activity activity = (SecondaryActivity)this.activity;
        ViewTreeObserver observer = this.view.getViewTreeObserver();
        if (observer.isAlive())
          observer.removeOnGlobalLayoutListener(this); 
        if (!activity.isFinishing() && !activity.isDestroyed())
          ActivityHelper.onLayoutReady(activity); 
        return;
      }
    } 
  }
}
