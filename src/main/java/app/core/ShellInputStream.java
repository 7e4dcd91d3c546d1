package app.core;

import java.io.IOException;
import java.io.InputStream;

/** Reads the output of the shell process of pipe; ends (-1) when there is no pipe or it is closed. */
public final class ShellInputStream extends InputStream {
    public ShellPipe pipe;

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        ShellPipe p = pipe;
        if (p == null || p.closed) {
            return -1;
        }
        return p.process.getInputStream().read(buffer, offset, length);
    }
}
