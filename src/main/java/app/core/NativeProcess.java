package app.core;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A native process whose output is recorded as the debug log (MultiTask kind 4): creating it makes it
 * the debug recording that the next support request finishes and attaches (DebugState.dump).
 */
public final class NativeProcess {
    public final Process process;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final InputStream errorStream;

    public NativeProcess(Process process) {
        this.process = process;
        this.inputStream = process.getInputStream();
        this.outputStream = process.getOutputStream();
        this.errorStream = process.getErrorStream();
        DebugState.dump = new DebugDump(this);
    }

    public void destroy() {
        process.destroy();
    }

    @Override
    public String toString() {
        return "NativeProcess[" + process + "]";
    }
}
