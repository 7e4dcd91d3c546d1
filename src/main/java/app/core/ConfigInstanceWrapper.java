package app.core;

/** Builder of ConfigMessage and ProtoMessage2. */
public final class ConfigInstanceWrapper extends ProtoBuilder {
    public ConfigInstanceWrapper(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
