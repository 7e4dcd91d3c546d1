/*
 * Holds the flags value given for the device signals of an ad request.
 */
package app.core;

/** Device signals of an ad request (device). */
public final class DeviceInfo {
    /** Flags of the defaults to keep; the request passes 0. */
    public final int flags;

    public DeviceInfo(int flags) {
        this.flags = flags;
    }
}
