/*
 * Immutable holder of one flags value for an ad request's SDK environment.
 */
package app.core;

/** SDK environment of an ad request (sdk_env). */
public final class SdkEnvironment {
    /** Flags of the defaults to keep; the request passes 0. */
    public final int flags;

    public SdkEnvironment(int flags) {
        this.flags = flags;
    }
}
