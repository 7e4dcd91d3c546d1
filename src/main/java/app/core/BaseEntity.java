/*
 * Holds an owner reference fixed at construction for subclasses to read.
 */
package app.core;

/** Base of an entity, given its owner (or null) at construction. */
public abstract class BaseEntity {
    public final Object owner;

    protected BaseEntity(Object owner) {
        this.owner = owner;
    }
}
