/*
 * A stateless marker with one shared instance, INSTANCE, and nothing else.
 */
package app.core;

public final class TypeTag {
    public static final TypeTag INSTANCE = new TypeTag();
}
