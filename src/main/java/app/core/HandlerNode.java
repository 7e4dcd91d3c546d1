/*
 * Mutable holder for the DisposableHandle of one awaited job's completion handler.
 */
package app.core;

import kotlinx.coroutines.DisposableHandle;

/** Holds the completion handle registered for one awaited job. */
public class HandlerNode {
    public DisposableHandle handle;
}
