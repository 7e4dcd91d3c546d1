/*
 * A cancel handler that, on cancellation, disposes the DisposableHandle held by each node, in
 * array order.
 */
package app.core;

import kotlinx.coroutines.DisposableHandle;

public final class DisposeHandlersOnCancel implements CancelHandler {
    public final HandlerNode[] handles;

    public DisposeHandlersOnCancel(HandlerNode[] nodes) {
        this.handles = nodes;
    }

    public final void disposeAll() {
        for (HandlerNode node : this.handles) {
            DisposableHandle handle = node.handle;
            if (handle != null) {
                handle.dispose();
            } else {
                // A node whose handle was never set ends the loop with an exception, so the nodes
                // after it are not disposed.
                StringUtils.throwUninitializedProperty("handle");
                throw null;
            }
        }
    }

    /**
     * The cause is not read; every cancellation disposes the handles the same way.
     */
    @Override
    public void onCancelled(Throwable cause) {
        disposeAll();
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so the text shows the array's identity string rather
        // than its elements.
        return "DisposeHandlersOnCancel[" + this.handles + ']';
    }
}
