/*
 * Declares two operations on 16-bit values: combining a pair and adjusting one.
 */
package app.core;

/**
 * Operations on 16-bit values.
 */
public interface ShortTransform {
    short mixShorts(short a, short b);

    short adjustShort(short value);
}
