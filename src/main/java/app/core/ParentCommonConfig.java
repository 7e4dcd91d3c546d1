package app.core;

/** Common configuration of the parent ad. */
public final class ParentCommonConfig {
}
