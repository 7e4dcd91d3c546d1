/*
 * Subclasses pass the parameter set and the private flag once; both are public final fields.
 */
package app.core;

/** Key material of an algorithm's parameter set; private or public. */
public abstract class KeyParams {
    public final DomainParams params;
    public final boolean isPrivate;

    protected KeyParams(DomainParams params, boolean isPrivate) {
        this.params = params;
        this.isPrivate = isPrivate;
    }
}
