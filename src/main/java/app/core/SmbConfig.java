package app.core;

/** Settings of an SMB connection. */
public final class SmbConfig {
    /** Whether error responses must be signed too. */
    public boolean signingRequired;
}
