/*
 * Decodes an SMB2 session setup response: decodeBody checks the fixed part, reads the session
 * flags and copies the security buffer, complete writes any pending data before the base
 * completes, and encodeBody writes nothing.
 */
package app.core;

import okio.Source;

public final class SessionSetupResponse extends AsyncSignedResult {
    /**
     * Own copy of the buffer bytes, independent of the array decoded from.
     */
    public byte[] securityBuffer;
    public int sessionFlags;

    public SessionSetupResponse(Source streamSource) {
        super(streamSource);
    }

    // a status of 0xC0000016 is not treated as a failure
    @Override
    public final boolean isFailure() {
        // Any other status is judged by the base check.
        return this.status != -1073741802 && super.isFailure();
    }

    @Override
    public final int decodeBody(int i, byte[] bArr) throws SmbParseException {
        // The body must start with a structure size of 9, otherwise decoding fails.
        if (BinaryUtils.readUInt16(i, bArr) != 9) {
            throw new SmbParseException("Structure size != 9");
        }
        this.sessionFlags = BinaryUtils.readUInt16(i + 2, bArr);
        // The buffer offset counts from headerStart, not from i.
        int bufferOffset = BinaryUtils.readUInt16(i + 4, bArr);
        int bufferLength = BinaryUtils.readUInt16(i + 6, bArr);
        int fixedEnd = i + 8;
        int headerStart = this.headerStart;
        // Reduces to headerStart + bufferOffset + bufferLength, the end of the security buffer,
        // and the method returns the span from i to there: i 64, headerStart 0, offset 72 and
        // length 16 give end 88 and a return of 24.
        int end = (fixedEnd + ((headerStart + bufferOffset) - fixedEnd)) + bufferLength;
        // Rejects a buffer that would run past the array. With headerStart 0, an offset of 72 and
        // a length of 16 need at least 88 bytes.
        if (headerStart + bufferOffset < 0 || headerStart + bufferOffset > bArr.length - bufferLength) {
            throw new SmbParseException("Buffer out of range");
        }
        byte[] buffer = new byte[bufferLength];
        this.securityBuffer = buffer;
        System.arraycopy(bArr, headerStart + bufferOffset, buffer, 0, bufferLength);
        return end - i;
    }

    @Override
    public final void complete(NextRequest request) {
        // Pending data is written before the base class completes.
        if (this.hasPending) {
            request.write(this.pendingData);
        }
        super.complete(request);
    }

    @Override
    public final int encodeBody(int i, byte[] bArr) {
        // The body is never encoded, so 0 bytes are reported.
        return 0;
    }
}
