package app.core;

import java.security.SecureRandom;

/**
 * Internal state holder for a SecureRandom.
 */
public final class RandomState
{
    /**
     * Both fields are public and mutable, and this class does no locking.
     */
    public SecureRandom random;
    public int counter;
}
