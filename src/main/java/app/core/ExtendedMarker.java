/*
 * Marker interface that adds nothing to ExtendedFunction.
 */
package app.core;

public interface ExtendedMarker extends ExtendedFunction { }
