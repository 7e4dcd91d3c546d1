/*
 * Holds the application and the collaborators of one bound service in final fields set once by the
 * constructor; this class itself calls none of them.
 */
package app.core;

import android.app.Application;
import android.os.Handler;

/**
 * Drives a bound service: its binder, registry, cache and listeners, posting to the main thread
 * through handler and executor.
 */
public final class ServiceController {
    public final Application application;
    public final ServiceBinder binder;
    /**
     * Handler and executor are kept side by side, each stored as given.
     */
    public final Handler handler;
    public final HandlerExecutor executor;
    public final ServiceRegistry registry;
    public final ImportConfirmListener confirmListener;
    public final ServiceCache cache;
    public final ServiceListener listener;

    /**
     * Every argument is stored unchecked, so a null stays null in its field.
     */
    public ServiceController(Application application, ServiceBinder binder, Handler handler, HandlerExecutor executor,
                             ServiceRegistry registry, ImportConfirmListener confirmListener, ServiceCache cache,
                             ServiceListener listener) {
        this.application = application;
        this.binder = binder;
        this.handler = handler;
        this.executor = executor;
        this.registry = registry;
        this.confirmListener = confirmListener;
        this.cache = cache;
        this.listener = listener;
    }
}
