/*
 * A single mutable slot, so code can swap the referenced holder in place.
 */
package app.core;

/** Points at a ConnectionHolder. */
public final class HolderRef {
    public Object holder;
}
