/*
 * Callback that takes three untyped arguments and returns an untyped result.
 */
package app.core;

public interface TriFunction extends BaseFunction {
    Object invoke(Object p1, Object p2, Object p3);
}
