package app.core;

/** Context of one exchange, shared by its interceptors and by the payloads bound to it. */
public interface RequestContext {
}
