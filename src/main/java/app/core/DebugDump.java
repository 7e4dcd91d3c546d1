/*
 * Wraps a running logcat NativeProcess and ends it in a fixed order: destroy, wait, clear
 * DebugState.current, then pause. The pause gives the copying job time to write its last output
 * before the file is used.
 */
package app.core;

import java.util.concurrent.TimeUnit;

/** A debug log being recorded from a logcat process into support/debug.txt. */
public final class DebugDump {
    public final NativeProcess process;

    public DebugDump(NativeProcess process) {
        this.process = process;
    }

    /** Stops the recording; the copying job then closes support/debug.txt. */
    public void finish() {
        process.destroy();
        try {
            // Waits at most 2 seconds for the process to exit, then carries on regardless.
            process.process.waitFor(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Cleared only while it still names this process, so a newer capture is left in place.
        if (DebugState.current == process) {
            DebugState.current = null;
        }
        // lets the copying job write its last buffer and close the file
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
