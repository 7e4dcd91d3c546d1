package app.core;

public final class ResponseHeader extends AsyncSignedResult {
    public byte[] payload;
    public int structureSize;

    public ResponseHeader(StreamSource streamSource) {
        super(streamSource);
    }

    // a status of 0xC0000016 is not treated as a failure
    @Override
    public final boolean isFailure() {
        return this.status != -1073741802 && super.isFailure();
    }

    @Override
    public final int decodeBody(int i, byte[] bArr) throws SmbParseException {
        // The body must start with a structure size of 9, otherwise decoding fails.
        if (BinaryUtils.readUInt16(i, bArr) != 9) {
            throw new SmbParseException("Structure size != 9");
        }
        this.structureSize = BinaryUtils.readUInt16(i + 2, bArr);
        // The buffer offset counts from headerStart, not from i.
        int bufferOffset = BinaryUtils.readUInt16(i + 4, bArr);
        int bufferLength = BinaryUtils.readUInt16(i + 6, bArr);
        int i3 = i + 8;
        int i4 = this.headerStart;
        int i5 = (i3 + ((i4 + bufferOffset) - i3)) + bufferLength;
        // Rejects a buffer that would run past the array. With headerStart 0, an offset of 72 and
        // a length of 16 need at least 88 bytes.
        if (i4 + bufferOffset < 0 || i4 + bufferOffset > bArr.length - bufferLength) {
            throw new SmbParseException("Buffer out of range");
        }
        byte[] bArr2 = new byte[bufferLength];
        this.payload = bArr2;
        System.arraycopy(bArr, i4 + bufferOffset, bArr2, 0, bufferLength);
        return i5 - i;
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
        return 0;
    }
}
