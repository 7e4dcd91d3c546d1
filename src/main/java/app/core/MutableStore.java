/*
 * Marker interface extending BaseFunction without adding any members.
 */
package app.core;

public interface MutableStore extends BaseFunction {
}
