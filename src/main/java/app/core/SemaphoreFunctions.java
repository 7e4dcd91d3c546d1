/*
 * Holds the number of slots per segment, 16, for semaphore code.
 */
package app.core;

public abstract class SemaphoreFunctions {
    public static final int segmentSize = 16;
}
