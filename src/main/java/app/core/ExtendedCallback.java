/*
 * Marker interface that adds no members to BaseFunction.
 */
package app.core;

public interface ExtendedCallback extends BaseFunction {
}
