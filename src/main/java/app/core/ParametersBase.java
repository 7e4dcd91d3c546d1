package app.core;

/** Parameters of a key type. */
public abstract class ParametersBase {
    /** Whether keys of these parameters carry an id, which prefixes their output. */
    public abstract boolean isVariantSet();
}
