package app.core;

/**
 * SMB2 error data of STATUS_BUFFER_TOO_SMALL; the length the server asked for is not kept.
 */
public final class BufferTooSmallError {
}
