package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
  public final BaseActivity unprotectBuild;
  
  public final View window;
  
  // Selects which activity type this listener was created for.
  public final int startPositionX;
  
  public GlobalLayoutDispatcher(BaseActivity activity, View view, int kind) {
    this.startPositionX = kind;
    this.unprotectBuild = activity;
    this.window = view;
  }
  
  @Override
  public final void onGlobalLayout() {
    switch (this.startPositionX) {
      case 0: {
        Activity activity = (PrimaryActivity)this.unprotectBuild;
        ViewTreeObserver observer = this.window.getViewTreeObserver();
        if (observer.isAlive())
          observer.removeOnGlobalLayoutListener(this); 
        if (!activity.isFinishing() && !activity.isDestroyed())
          ActivityHelper.onLayoutReady(activity); 
        return;
      }
      default: {
        Activity activity = (SecondaryActivity)this.unprotectBuild;
        ViewTreeObserver observer = this.window.getViewTreeObserver();
        if (observer.isAlive())
          observer.removeOnGlobalLayoutListener(this); 
        if (!activity.isFinishing() && !activity.isDestroyed())
          ActivityHelper.onLayoutReady(activity); 
        return;
      }
    } 
  }
}
