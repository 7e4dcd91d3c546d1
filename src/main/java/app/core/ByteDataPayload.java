/*
 * Holds a byte array, passed through ByteUtils.copy, on a BaseRequest built with false.
 */
package app.core;

public final class ByteDataPayload
extends BaseRequest {

    public final byte[] data;

    public ByteDataPayload(RequestContext context, byte[] data) {
        super(context, false);
        this.data = ByteUtils.copy(data);
    }
}
