package app.core;

/**
 * Simple function interface
 */
public interface Function {
    Object apply(Object argument);
}
