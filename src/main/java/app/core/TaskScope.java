/*
 * Defines something that can report the context its work runs in.
 */
package app.core;

/**
 * Something that runs work in a context (a coroutine scope).
 */
public interface TaskScope {
    ContextSet getContext();
}
