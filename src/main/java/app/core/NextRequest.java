package app.core;

/** The next SMB2 request, taking data handed on by a response. */
public interface NextRequest {
    void write(long data);
}
