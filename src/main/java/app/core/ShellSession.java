package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lib3c.lib3c_root;

/**
 * A shell kept open for several commands (ShellCommand): "su" for root when it exists, else "sh". Each
 * command's output (errors included) is read up to an end marker the shell echoes after it.
 */
public final class ShellSession {
    public String slot;
    public volatile boolean busy;
    public Process process;
    private OutputStream stdin;
    private BufferedReader stdout;
    private int counter;

    /** Starts the shell for slot; returns true when it runs (as root when root was asked). */
    public synchronized boolean open(String slot, boolean root) {
        this.slot = slot;
        close();
        try {
            if (root) {
                lib3c_root.ensureRoot();
            }
            process = new ProcessBuilder(lib3c_root.shellPath(root)).redirectErrorStream(true).start();
            stdin = process.getOutputStream();
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            ArrayList<String> out = new ArrayList<>();
            execute(10000, "id", out);
            return !root || (!out.isEmpty() && out.get(0).startsWith("uid=0"));
        } catch (IOException e) {
            Log.w("3c.lib", "Cannot open shell for " + slot, e);
            close();
            return false;
        }
    }

    public boolean isAlive() {
        Process p = process;
        return p != null && p.isAlive();
    }

    /**
     * Runs command in the shell and adds its output lines to output. A timeout (ms, 0 for none) closes the
     * shell when the command does not end in time.
     */
    public synchronized void execute(int timeout, String command, ArrayList output) throws IOException {
        if (!isAlive()) {
            throw new IOException("Shell is not running");
        }
        busy = true;
        Thread watchdog = null;
        try {
            String marker = "__3c_end_" + (++counter) + "__";
            String text = command.endsWith("\n") ? command : command + "\n";
            stdin.write((text + "echo " + marker + "\n").getBytes(StandardCharsets.UTF_8));
            stdin.flush();
            if (timeout > 0) {
                final Process p = process;
                watchdog = new Thread(() -> {
                    try {
                        if (!p.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                            p.destroyForcibly();
                        }
                    } catch (InterruptedException ignored) {
                        // command ended in time
                    }
                }, "3c.shell.watchdog");
                watchdog.setDaemon(true);
                watchdog.start();
            }
            for (String line = stdout.readLine(); line != null; line = stdout.readLine()) {
                int end = line.indexOf(marker);
                if (end != -1) {
                    if (end > 0) output.add(line.substring(0, end));
                    return;
                }
                output.add(line);
            }
            throw new IOException("Shell ended");
        } finally {
            if (watchdog != null) watchdog.interrupt();
            busy = false;
        }
    }

    public synchronized void close() {
        Process p = process;
        process = null;
        if (p != null) {
            try {
                stdin.write("exit\n".getBytes(StandardCharsets.UTF_8));
                stdin.flush();
            } catch (IOException ignored) {
                // already gone
            }
            p.destroy();
        }
        stdin = null;
        stdout = null;
    }
}
