/*
 * Holds a kind code and a private flag, both fixed once constructed.
 */
package app.core;

/** Options of a kind; isPrivate marks secret data. */
public abstract class BaseOptions {
    public final int kind;
    public final boolean isPrivate;

    protected BaseOptions(int kind, boolean isPrivate) {
        this.kind = kind;
        this.isPrivate = isPrivate;
    }
}
