package app.core;

/** The route (target host and proxies) of a pooled connection. */
public interface Route {
}
