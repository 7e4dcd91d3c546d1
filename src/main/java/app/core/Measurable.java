/*
 * Contract for objects that report their length as an int.
 */
package app.core;

public interface Measurable {
    int length();
}
