/*
 * Holds the Application reference for objects that outlive any single activity.
 */
package app.core;

import android.app.Application;

/**
 * Objects that live as long as the application.
 */
public final class ApplicationScope {
    public final Application application;

    public ApplicationScope(Application application) {
        this.application = application;
    }
}
