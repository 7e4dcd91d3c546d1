package app.core;

/** Builder of ConfigMessage and ProtoMessage2. */
public final class ConfigMessageBuilder extends ProtoBuilder {
    public ConfigMessageBuilder(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
