/*
 * Single-method unit of work; the queued job's body runs in execute.
 */
package app.core;

/** Work queued for a background job (MultiTask kind 3), which calls execute on its thread. */
public interface QueuedTask {
    void execute();
}
