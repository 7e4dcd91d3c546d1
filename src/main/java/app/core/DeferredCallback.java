/*
 * Forwards launch calls to the ResultLauncher currently held in a shared AtomicReference, and logs
 * an error instead when none has been set yet.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCallback extends ResultLauncher {
    public final AtomicReference ref;

    public DeferredCallback(AtomicReference ref) {
        this.ref = ref;
    }

    @Override
    public final void launch(Object input) {
        ResultLauncher launcher = (ResultLauncher)this.ref.get();
        if (launcher != null) {
            launcher.launch(input);
        } else {
            AppLog.error("Operation cannot be started before fragment is in created state");
        }

    }
}
