package app.core;

/** Forwarded client-loaded data of a request (fwd_cld_obj). */
public final class ForwardCldObject {
}
