/*
 * get always returns the Application given at construction, the same instance on every call.
 */
package app.core;

import android.app.Application;

/**
 * Supplies the application.
 */
public final class ApplicationSupplier implements ValueSupplier {
    public final Application application;

    public ApplicationSupplier(Application application) {
        this.application = application;
    }

    @Override
    public Application get() {
        return application;
    }
}
