/*
 * Thin ProtoBuilder subclass started from a RequestMessage default instance.
 */
package app.core;

/** Builder of RequestMessage. */
public final class RequestMessageBuilder extends ProtoBuilder {
    public RequestMessageBuilder(RequestMessage defaultInstance) {
        super(defaultInstance);
    }
}
