package app.core;

/**
 * Protocol message: the data source of a ConfigMessage. Its own fields are not in the bundled
 * messages, so it has none and uses the base operations.
 */
public final class ConfigDataSource extends GeneratedMessageBase {
}
