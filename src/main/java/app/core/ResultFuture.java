/*
 * CompletableFuture with fail as a short form of completing exceptionally.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

/** A future completed by complete(value) or fail(cause). */
public final class ResultFuture extends CompletableFuture {
    public void fail(Throwable cause) {
        completeExceptionally(cause);
    }
}
