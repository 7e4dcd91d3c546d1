/*
 * ProtoBuilder for ProtoRequest, started from its default instance.
 */
package app.core;

/** Builder of ProtoRequest. */
public final class ProtoRequestBuilder extends ProtoBuilder {
    public ProtoRequestBuilder(ProtoRequest defaultInstance) {
        super(defaultInstance);
    }
}
