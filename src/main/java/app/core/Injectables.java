/*
 * The private constructor makes DEFAULT the only instance that can exist.
 */
package app.core;

/**
 * The set of objects the app's providers can hand out; DEFAULT is the app's own.
 */
public final class Injectables {
    public static final Injectables DEFAULT = new Injectables();

    private Injectables() {
    }
}
