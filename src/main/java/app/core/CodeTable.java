/*
 * Holds one public mutable static int, marker, and cannot be instantiated.
 */
package app.core;

/** Read before the response code table is used. */
public final class CodeTable {
    public static int marker;

    private CodeTable() {
    }
}
