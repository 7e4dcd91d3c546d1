/*
 * Plain Exception subclass carrying only a message, no cause.
 */
package app.core;

/**
 * A checked failure, thrown undeclared by ErrorThrowers.throwChecked.
 */
public class CheckedException extends Exception {
    public CheckedException(String message) {
        super(message);
    }
}
