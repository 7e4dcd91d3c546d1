/*
 * Converts between priorities and their stored ints by ordinal.
 */
package app.core;

/** Maps a priority to the int kept in transport_contexts.priority: its position (DEFAULT 0, VERY_LOW 1, HIGHEST 2). */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static PriorityLevel valueOf(int value) {
        PriorityLevel[] levels = PriorityLevel.values();
        // Only 0 to 2 map back; -1 or 3 throws instead of returning a default.
        if (value < 0 || value >= levels.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return levels[value];
    }

    public static int toValue(PriorityLevel priority) {
        // Inverse of valueOf: toValue(HIGHEST) is 2, and valueOf(2) gives HIGHEST back.
        return priority.ordinal();
    }
}
