/*
 * Abstract launcher; subclasses start the request for the given input.
 */
package app.core;

/** Launches a request with its input. */
public abstract class ResultLauncher {
    public abstract void launch(Object input);
}
