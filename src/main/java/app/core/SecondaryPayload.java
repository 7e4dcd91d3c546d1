/*
 * Message type with no fields of its own; its default instance comes from the base's per-class
 * lookup.
 */
package app.core;

/**
 * Protocol message: the second payload choice of RequestMessage. Its own fields are not in the
 * bundled messages, so it has none and uses the base operations.
 */
public final class SecondaryPayload extends GeneratedMessageBase {
    /**
     * Passing its own class makes the base return the SecondaryPayload default.
     */
    public static SecondaryPayload getDefaultInstance() {
        return getDefaultInstance(SecondaryPayload.class);
    }
}
