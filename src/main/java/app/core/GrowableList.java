package app.core;

/** A list of message fields that can be copied into a larger one. */
public interface GrowableList {
    /** A mutable copy with room for capacity elements; capacity must not be below the size. */
    GrowableList copyWithCapacity(int capacity);
}
