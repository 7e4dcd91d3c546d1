/*
 * Three priorities whose ordinals, 0, 1 and 2, are the stored values.
 */
package app.core;

/** Priority of a transport destination; PriorityMapping stores the ordinal. */
public enum PriorityLevel {
    /**
     * Reordering the constants would change what stored values mean.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
