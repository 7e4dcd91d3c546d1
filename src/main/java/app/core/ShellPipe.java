package app.core;

/**
 * The output side of a privileged shell process, drained by a background job (MultiTask kind 5) until
 * the stream ends or the pipe is closed.
 */
public final class ShellPipe {
    public final Process process;
    public volatile boolean closed;

    public ShellPipe(Process process) {
        this.process = process;
    }

    public void close() {
        closed = true;
        process.destroy();
    }
}
