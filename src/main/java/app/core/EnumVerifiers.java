/*
 * Named shared instances that the schema objects can point to, one per enum field. The class has
 * no methods or state, so every instance behaves the same and differs from the others only by
 * identity.
 */
package app.core;

/**
 * Verifiers of the enum fields named in the messages' schema objects. The enums' numbers are not
 * in the bundled messages, so each verifier only marks its field.
 */
public final class EnumVerifiers {
    /**
     * Each constant is its own object, so identity comparison tells DEFAULT apart from the
     * field-specific verifiers.
     */
    public static final EnumVerifiers DEFAULT = new EnumVerifiers();
    public static final EnumVerifiers kindVerifier = new EnumVerifiers();
    public static final EnumVerifiers countVerifier = new EnumVerifiers();
    public static final EnumVerifiers modeVerifier = new EnumVerifiers();
    public static final EnumVerifiers widthVerifier = new EnumVerifiers();
    public static final EnumVerifiers sizeVerifier = new EnumVerifiers();
    public static final EnumVerifiers offsetVerifier = new EnumVerifiers();
    public static final EnumVerifiers fieldInfoVerifier = new EnumVerifiers();
    public static final EnumVerifiers configValueVerifier = new EnumVerifiers();
    public static final EnumVerifiers requestKindVerifier = new EnumVerifiers();
    public static final EnumVerifiers toolboxFieldVerifier = new EnumVerifiers();
}
