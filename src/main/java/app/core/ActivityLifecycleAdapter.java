/*
 * Each of the seven activity lifecycle callbacks gets an empty body, so a concrete subclass
 * compiles while overriding only the events it handles and ignores the rest.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Lifecycle callbacks with empty defaults; subclasses override what they need.
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * bundle is null when the activity starts fresh, and holds the saved state when it is
     * recreated.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Receives the Bundle the activity is saving into, so an override can add its own values
     * there.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }
}
