/*
 * A single callback that receives the exception that stopped an operation.
 */
package app.core;

/**
 * Told of an exception that ends an operation.
 */
public interface ExceptionListener {
    void onException(Exception exception);
}
