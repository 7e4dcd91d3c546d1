/*
 * Immutable wrapper of one int enum number, fixed at construction.
 */
package app.core;

/** Value of the count enum field of RequestMessage, by its number. */
public final class CountValue {
    public final int value;

    public CountValue(int value) {
        this.value = value;
    }
}
