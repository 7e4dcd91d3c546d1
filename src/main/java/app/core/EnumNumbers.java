/*
 * Converts a stored enum number back into an ordinal.
 */
package app.core;

/**
 * Enum values held as ints: 0 stands for null and the others are ordinal + 1; the enums number
 * their constants in ordinal order from 0.
 */
public final class EnumNumbers {
    private EnumNumbers() {
    }

    public static int toNumber(int value) {
        // Zero means no value, so it throws instead of returning -1; a stored 3 gives ordinal 2.
        if (value == 0) {
            throw new NullPointerException("enum value");
        }
        return value - 1;
    }
}
