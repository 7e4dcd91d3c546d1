/*
 * Mutable pair of response code and debug message; the constructor arguments are not stored.
 */
package app.core;

/** Builder of a billing result: response code and debug message. */
public final class ResultBuilder {
    public int code;
    public String message;

    /** The arguments are the builder's kind and flags; a billing result builder takes (1, 0). */
    public ResultBuilder(int kind, byte flags) {
    }
}
