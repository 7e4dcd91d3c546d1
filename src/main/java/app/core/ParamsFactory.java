/*
 * Holds only an immutable integer kind, chosen at construction.
 */
package app.core;

/** Factory of a key type's objects, by kind (11: ChaCha20-Poly1305, as TinkKeys makes it). */
public final class ParamsFactory {
    public final int kind;

    public ParamsFactory(int kind) {
        this.kind = kind;
    }
}
