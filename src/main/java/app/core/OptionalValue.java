/*
 * Immutable holder of one value or none, compared by value. EMPTY holds null, and the one-argument
 * constructor rejects null.
 */
package app.core;

public final class OptionalValue {

    public static final OptionalValue EMPTY = new OptionalValue();

    public final Object value;

    public OptionalValue() {
        this.value = null;
    }

    public OptionalValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.value = value;
    }

    /**
     * Two empty holders are equal. Otherwise equality and hash follow the held value, and an empty
     * holder hashes to 0.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OptionalValue)) return false;

        Object thatValue = ((OptionalValue) other).value;
        return value == thatValue || (value != null && value.equals(thatValue));
    }

    @Override
    public final int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }
}
