/*
 * Holds one int of flags for an ad request's personal data signals, fixed at construction.
 */
package app.core;

/** Personal data signals of an ad request (pii). */
public final class PiiInfo {
    /** Flags of the defaults to keep; the request passes 0. */
    public final int flags;

    public PiiInfo(int flags) {
        this.flags = flags;
    }
}
