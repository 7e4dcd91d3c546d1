/*
 * One-method interface for builders that accept an integer flag set.
 */
package app.core;

/**
 * A builder that takes flags.
 */
public interface FlagsBuilder {
    void setFlags(int flags);
}
