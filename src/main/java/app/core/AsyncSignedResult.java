/*
 * Completion state lives in flags, and callers block on this object's monitor. finish, cancel and
 * fail each change flags and then call notifyAll. receiveSignedData can keep a raw copy of the
 * bytes, checks the signature, and only then finishes. Responses link through next, and forward
 * starts at the next response, not at this one.
 */
package app.core;

import java.security.MessageDigest;

import okio.Source;

// Server response whose completion is signalled to waiting threads and whose
// signature is checked when the signed data arrives.
public abstract class AsyncSignedResult extends ProtocolMessage implements ServerResponse {
    /**
     * Set only by fail, which also sets cancelled and done.
     */
    public Exception error;
    public Long lastUpdate;
    /**
     * Cleared here only after signed data passes verification.
     */
    public boolean waiting;
    public boolean done;
    public boolean cancelled;
    /**
     * Written only when verifySignature reaches the flag check or the digest comparison; a skipped
     * check leaves it unchanged.
     */
    public boolean verificationFailed;

    public AsyncSignedResult(Source streamSource) {
        super(streamSource);
    }

    @Override
    public final void finish() {
        // Interim status: waiters are woken, the result stays open
        if (this.asyncResponse && this.errorCode == 259) {
            synchronized (this) {
                notifyAll();
            }
            return;
        }
        this.done = true;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public final boolean isVerificationFailed() {
        return this.verificationFailed;
    }

    @Override
    public final void markPending() {
        // Clears only done so the result can be waited on again; unlike reset, it leaves the base
        // message state alone.
        this.done = false;
    }

    @Override
    public final void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public final Long getLastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final boolean isDone() {
        return this.done;
    }

    @Override
    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final void receiveSignedData(byte[] buffer, int offset, int length) throws SmbParseException {
        if (this.retainPayload) {
            // The copy is taken before verifySignature zeroes the signature field in buffer, so
            // rawPayload keeps the original signature bytes.
            byte[] copy = new byte[length];
            System.arraycopy(buffer, offset, copy, 0, length);
            this.rawPayload = copy;
        }
        if (!verifySignature(buffer, offset, length)) {
            throw new SmbParseException("Signature verification failed for ".concat(getClass().getName()));
        }
        // Reached only after a passing check, so a bad signature throws and leaves done unset.
        this.waiting = false;
        finish();
    }

    @Override
    public final Exception getError() {
        return this.error;
    }

    @Override
    public final void fail(Exception exc) {
        // cancelled and done are set together, so a caller testing either flag sees the failure;
        // the exception is kept for getError.
        this.cancelled = true;
        this.error = exc;
        this.done = true;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.done = false;
    }

    @Override
    public void forward(MessageSink sink) {
        // A null next ends the chain, and the sink is then not passed on.
        ServerResponse next = (ServerResponse) this.next;
        if (next != null) {
            next.forward(sink);
        }
    }

    // Checks the 16-byte signature at offset 48 of the message against the
    // signer's digest and records a mismatch in verificationFailed.
    //
    // @return false if the message is unsigned or the signature does not match.
    public final boolean verifySignature(byte[] buffer, int offset, int length) {
        MessageSigner signer = this.signer;
        // No signer, or an async response, means the check is skipped and the message is accepted.
        if (signer == null || this.asyncResponse) {
            return true;
        }
        // When signing is optional, replies with a nonzero errorCode are accepted unsigned, e.g.
        // errorCode 5 passes without a digest.
        if (!this.config.signingRequired && this.errorCode != 0) {
            return true;
        }
        // Locked because the signer's single Mac is reset and reused for every message it checks.
        synchronized (signer) {
            signer.mac.reset();
            // Bit 8 of the flags at offset 16 marks a signed message
            if ((BinaryUtils.readInt32(offset + 16, buffer) & 8) == 0) {
                MessageSigner.log.warn("The server did not sign a message we expected to be signed");
                this.verificationFailed = true;
                return false;
            }
            // The expected bytes are copied first because the next loop overwrites them in the
            // caller's buffer, and they are not restored.
            byte[] expected = new byte[16];
            System.arraycopy(buffer, offset + 48, expected, 0, 16);
            // The signature field is zeroed before the digest is computed
            for (int i = 0; i < 16; i++) {
                buffer[offset + 48 + i] = 0;
            }
            signer.mac.update(buffer, offset, length);
            byte[] computed = new byte[16];
            // Only the first 16 bytes of the MAC output are compared with the 16 bytes taken from
            // the message.
            System.arraycopy(signer.mac.doFinal(), 0, computed, 0, 16);
            boolean isEqual = MessageDigest.isEqual(expected, computed);
            this.verificationFailed = !isEqual;
            return isEqual;
        }
    }

    @Override
    public final ServerResponse getNext() {
        return (ServerResponse) this.next;
    }
}
