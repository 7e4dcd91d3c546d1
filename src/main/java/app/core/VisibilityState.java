/*
 * Three states in declared order, so their ordinals run from 0 to 2.
 */
package app.core;

/**
 * How a view shows: VISIBLE, INVISIBLE (keeps its space) or GONE.
 */
public enum VisibilityState {
    VISIBLE,
    INVISIBLE,
    GONE
}
