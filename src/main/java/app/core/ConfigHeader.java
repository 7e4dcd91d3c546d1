package app.core;

/**
 * Protocol message: the header of a ConfigMessage. Its own fields are not in the bundled
 * messages, so it has none and uses the base operations.
 */
public final class ConfigHeader extends GeneratedMessageBase {
}
