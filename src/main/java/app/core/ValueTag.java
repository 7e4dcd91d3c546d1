/*
 * An immutable wrapper for one numeric tag code.
 */
package app.core;

/** Identifier of a tagged value; code is its number on the wire. */
public final class ValueTag {
    public final long code;

    public ValueTag(long code) {
        this.code = code;
    }
}
