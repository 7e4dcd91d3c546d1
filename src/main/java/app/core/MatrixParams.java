/*
 * Holds the size as given; nothing checks its range.
 */
package app.core;

/**
 * Shape of a polynomial matrix: size is its number of polynomial vectors.
 */
public final class MatrixParams {
    public final int size;

    public MatrixParams(int size) {
        this.size = size;
    }
}
