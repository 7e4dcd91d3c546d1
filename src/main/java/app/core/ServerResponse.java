/*
 * Lifecycle of an awaited SMB2 response: it can be finished, cancelled, failed, reset or marked
 * pending, and fed signed data. It also reports its status, error and update time, can be
 * forwarded to a sink and links to the next response in a chain.
 */
package app.core;

/** An SMB2 response that a caller waits for. */
public interface ServerResponse {
    void finish();

    void cancel();

    boolean isVerificationFailed();

    void markPending();

    void setLastUpdate(Long lastUpdate);

    Long getLastUpdate();

    boolean isCancelled();

    int getStatus();

    boolean isDone();

    int getErrorCode();

    /**
     * Throws SmbParseException when the signed data cannot be parsed.
     */
    void receiveSignedData(byte[] buffer, int offset, int length) throws SmbParseException;

    Exception getError();

    void fail(Exception error);

    void reset();

    void forward(MessageSink sink);

    ServerResponse getNext();
}
