/*
 * Single-method callback that receives the finished PendingTask itself.
 */
package app.core;

/** Called when a pending task has finished. */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
