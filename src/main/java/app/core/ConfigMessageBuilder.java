/*
 * Adds nothing to ProtoBuilder; it only passes the default instance on.
 */
package app.core;

/** Builder of ConfigMessage and EmptyMessage. */
public final class ConfigMessageBuilder extends ProtoBuilder {
    public ConfigMessageBuilder(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
