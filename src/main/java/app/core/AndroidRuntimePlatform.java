/*
 * Keeps the application context rather than the passed activity or service context, so holding
 * this object does not keep a short-lived context alive.
 */
package app.core;

import android.content.Context;

/**
 * Running on Android: gives the application context.
 */
public class AndroidRuntimePlatform extends RuntimePlatform {
    private final Context applicationContext;

    public AndroidRuntimePlatform(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
