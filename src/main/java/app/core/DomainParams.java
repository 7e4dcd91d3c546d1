/*
 * Holds only the name of a parameter set, fixed once at construction.
 */
package app.core;

/** A named parameter set of a key algorithm. */
public final class DomainParams {
    public final String name;

    public DomainParams(String name) {
        this.name = name;
    }
}
