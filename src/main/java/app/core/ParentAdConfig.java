package app.core;

/** Configuration of the parent ad. */
public final class ParentAdConfig {
}
