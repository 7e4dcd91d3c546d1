/*
 * Runs shell commands for the app, each in its own sh or su process with stdout and stderr merged,
 * and reports exit codes or output lines. ensureRoot probes once which shell gives uid 0 and sets
 * the shared volatile flags that shellPath and asRoot read; before that probe, the file helpers
 * use plain sh. Every command gets the prelude function in front of it, and the file helpers quote
 * paths in single quotes and count success as exit code 0. The class also caches the application
 * context that other code reads.
 */
package lib3c;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The app's root access: shell commands run through "su" where it exists and runs as root, else through
 * "sh" (which may itself run as root). Holds the shared application context too.
 * Commands get a helper function read_binary FILE, which prints the file in Base64 lines.
 */
public final class lib3c_root {
    public static final String logTag = "3c.lib";
    /**
     * Lock for the one-time root probe in ensureRoot; run itself takes no lock, so commands may
     * run in parallel.
     */
    public static final Object shellLock = new Object();
    /** Time limit of one command, in ms. */
    public static final int DEFAULT_TIMEOUT = 15000;

    /**
     * Volatile so a context set on the main thread is seen by worker threads.
     */
    public static volatile Context appContext;
    /** Root commands work (through su, or a shell that runs as root). */
    public static volatile boolean rootAvailable;
    /** Privileged commands work without su (a shell that runs as root). */
    public static volatile boolean pseudoRoot;
    /**
     * Mirrors rootAvailable; set only by ensureRoot.
     */
    public static volatile boolean hasRoot;
    /** Extracted files are made accessible with root. */
    public static volatile boolean rootMode;
    /**
     * First output line of su -v (or su --version); set only when su was found, and null when it
     * printed nothing.
     */
    public static volatile String suVersion;

    /**
     * Guards the probe; clearPseudoRoot clears it so the next ensureRoot runs the probe again.
     */
    private static volatile boolean rootChecked;
    /**
     * Path of the su binary found by the probe, or null; shellPath reads it, so before the probe
     * every command uses sh.
     */
    private static volatile String suPath;

    // a file that cannot be read gives no lines: its error is not Base64 to decode
    private static final String PRELUDE = "read_binary() { base64 \"$1\" 2>/dev/null; }\n";

    private lib3c_root() {
    }

    // --- context

    public static void setAppContext(Context context) {
        // A null context leaves the stored one in place.
        if (context == null) {
            return;
        }
        // The application context is stored rather than the one passed, so an activity given here
        // is not held after it ends; a context with no application context is stored as it is.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** The application context; before any component set it, the running application's. */
    public static Context getAppContext() {
        Context c = appContext;
        if (c == null) {
            try {
                // ActivityThread.currentApplication is reached by reflection; it can return null
                // early in start-up, and then nothing is cached and the next call tries again.
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (c != null) {
                    appContext = c;
                }
            } catch (Exception e) {
                Log.w(logTag, "No application context yet", e);
            }
        }
        return c;
    }

    // --- root state

    /** Finds out once whether root commands work; returns rootAvailable. */
    public static boolean ensureRoot() {
        // Double-checked: the volatile flag lets later calls return without the lock, and the
        // second check inside stops two threads that raced in from both probing.
        if (!rootChecked) {
            synchronized (shellLock) {
                if (!rootChecked) {
                    suPath = findSu();
                    // su counts only when it exists and its id output begins with uid=0; sh is
                    // probed separately, since the plain shell may itself run as root. Example:
                    // with su missing and sh printing uid=0(root), su is false and sh true, so
                    // pseudoRoot and rootAvailable both become true.
                    boolean su = suPath != null && isRootOutput(runCommand("id", true, DEFAULT_TIMEOUT));
                    boolean sh = isRootOutput(runCommand("id", false, DEFAULT_TIMEOUT));
                    pseudoRoot = !su && sh;
                    rootAvailable = su || sh;
                    hasRoot = rootAvailable;
                    rootMode = rootAvailable;
                    if (suPath != null) {
                        // su is asked for its version through sh, not as root, with a 5 s limit;
                        // the second form runs only if the first fails.
                        ArrayList<String> v = runCommand("'" + suPath + "' -v 2>/dev/null || '" + suPath + "' --version", false, 5000);
                        suVersion = v != null && !v.isEmpty() ? v.get(0).trim() : null;
                    }
                    // Set last, so a thread that sees it as true also sees the flags written above
                    // (volatile ordering).
                    rootChecked = true;
                }
            }
        }
        return rootAvailable;
    }

    public static boolean checkRoot() {
        return ensureRoot();
    }

    /** A root shell may be kept open and reused. */
    public static boolean isRootReusable() {
        return ensureRoot();
    }

    /** The shell used for commands works. */
    public static boolean isLibraryOk() {
        // Runs through sh, never su, so it only tests that a process can start and print; the
        // result is true when a line is exactly ok.
        ArrayList<String> out = runCommand("echo ok", false, 5000);
        return out != null && out.contains("ok");
    }

    /** Forgets the pseudo-root state, which is found again by the next check. */
    public static void clearPseudoRoot() {
        pseudoRoot = false;
        rootChecked = false;
    }

    private static boolean isRootOutput(ArrayList<String> out) {
        // Only the first line counts; because errors are merged into the output, any message
        // printed before id's own line makes the check fail.
        return out != null && !out.isEmpty() && out.get(0).startsWith("uid=0");
    }

    private static String findSu() {
        // PATH directories are tried first, in order, then the fixed list; the first regular file
        // named su wins, with no check that it can be run.
        ArrayList<String> dirs = new ArrayList<>();
        String env = System.getenv("PATH");
        if (env != null) {
            for (String d : env.split(":")) dirs.add(d);
        }
        dirs.add("/system/xbin");
        dirs.add("/system/bin");
        dirs.add("/sbin");
        dirs.add("/su/bin");
        for (String d : dirs) {
            File f = new File(d, "su");
            if (f.isFile()) {
                return f.getPath();
            }
        }
        return null;
    }

    /** The command line that runs one command, as root when asked and su works. */
    static String[] shell(String command, boolean root) {
        // sh -c (or su -c) runs the whole string, prelude included, as one script.
        return new String[]{shellPath(root), "-c", command};
    }

    /** The shell program: su for root when it exists (and is needed), else sh. */
    public static String shellPath(boolean root) {
        // With pseudoRoot set, root requests go to sh too, because sh already runs as root there.
        return root && suPath != null && !pseudoRoot ? suPath : "sh";
    }

    public static String quote(String text) {
        // Wraps text in single quotes and turns each inner quote into '\'' (close, escaped quote,
        // reopen); for example, it's becomes 'it'\''s'.
        return "'" + text.replace("'", "'\\''") + "'";
    }

    // --- running commands

    /** Runs command and returns its exit code (-1 when it could not run or timed out); output gets its lines. */
    public static int run(String command, boolean root, int timeout, ArrayList<String> output) {
        Process p = null;
        try {
            // The prelude goes in front of every command so that read_binary is defined for it;
            // stderr is merged into the lines that are read.
            p = new ProcessBuilder(shell(PRELUDE + command, root)).redirectErrorStream(true).start();
            // stdin is closed at once, so a command that reads input sees end of file instead of
            // waiting until the time-out.
            p.getOutputStream().close();
            final Process proc = p;
            final ArrayList<String> lines = new ArrayList<>();
            // Output is drained on its own thread while waitFor runs, so a command that prints
            // more than the pipe holds cannot block and time out.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String l = in.readLine(); l != null; l = in.readLine()) {
                        synchronized (lines) {
                            lines.add(l);
                        }
                    }
                } catch (IOException ignored) {
                    // stream closed by a time-out
                }
            }, "3c.shell");
            // A daemon thread, so a reader left behind after a time-out does not keep the process
            // alive.
            reader.setDaemon(true);
            reader.start();
            // A timeout of zero or less means DEFAULT_TIMEOUT; on time-out, output is left
            // untouched.
            if (!p.waitFor(timeout > 0 ? timeout : DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)) {
                Log.w(logTag, "Command timed out: " + command);
                p.destroyForcibly();
                return -1;
            }
            // After the process ends, the last lines get up to 2 s to be read; the list is still
            // locked while it is copied, since the reader may not have finished.
            reader.join(2000);
            if (output != null) {
                synchronized (lines) {
                    output.addAll(lines);
                }
            }
            // A command that ran and exited with a nonzero code returns that code, with its lines
            // added to output.
            return p.exitValue();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can see it.
            Thread.currentThread().interrupt();
            if (p != null) p.destroyForcibly();
            return -1;
        } catch (Exception e) {
            Log.w(logTag, "Cannot run command: " + command, e);
            return -1;
        }
    }

    /** Output lines of command (errors included), or null when it could not run or timed out. */
    public static ArrayList<String> runCommand(String command, boolean root, int timeout) {
        ArrayList<String> out = new ArrayList<>();
        // A command that ran but printed nothing gives an empty list, and a nonzero exit with
        // output still returns its lines; a run that never started or timed out gives null.
        return run(command, root, timeout, out) == -1 && out.isEmpty() ? null : out;
    }

    public static ArrayList<String> runScript(String script, boolean root, int timeout) {
        return runCommand(script, root, timeout);
    }

    /** Runs command with root when it is available. */
    public static ArrayList<String> runRootLines(String command) {
        // Reads the flags without probing: before ensureRoot has run both are false, and the
        // command goes to sh.
        return runCommand(command, rootAvailable || pseudoRoot, DEFAULT_TIMEOUT);
    }

    private static boolean runOk(String command, boolean root) {
        // True only for exit code 0; the output is thrown away.
        return run(command, root, DEFAULT_TIMEOUT, null) == 0;
    }

    private static boolean asRoot() {
        return rootAvailable || pseudoRoot;
    }

    // --- files

    public static boolean rootExists(String path) {
        // -e is false for a link whose target is gone, so -L is tested too and a dangling link
        // counts as existing.
        return runOk("[ -e " + quote(path) + " ] || [ -L " + quote(path) + " ]", asRoot());
    }

    public static boolean rootRemove(String path, boolean recursive) {
        // Success needs rm to succeed and the path to be gone afterwards; with -f, a path that
        // never existed also counts as removed. The -- stops a name that starts with - from being
        // read as an option.
        return runOk("rm -f" + (recursive ? "r" : "") + " -- " + quote(path) + " && [ ! -e " + quote(path) + " ]", asRoot());
    }

    public static boolean rootMove(String from, String to) {
        // mv -f overwrites an existing target without asking.
        return runOk("mv -f -- " + quote(from) + " " + quote(to), asRoot());
    }

    public static boolean move(String from, String to) {
        return rootMove(from, to);
    }

    public static boolean rootMkdir(String path) {
        // -p also makes missing parents, and succeeds when the folder already exists.
        return runOk("mkdir -p -- " + quote(path), asRoot());
    }

    public static boolean makeDir(String path) {
        return rootMkdir(path);
    }

    public static boolean chmod(boolean root, boolean recursive, String mode, String path) {
        // Runs as root only when it is asked for and root was found; mode goes in unquoted, so it
        // must be a single word such as 755.
        return runOk("chmod " + (recursive ? "-R " : "") + mode + " " + quote(path), root && asRoot());
    }

    /** The path with every link resolved: directly, or through the shell when useShell. Null when unknown. */
    public static String rootRealPath(String path, boolean useShell) {
        // Without the shell, File.getCanonicalPath resolves links with the app's own rights.
        if (!useShell) {
            try {
                return new File(path).getCanonicalPath();
            } catch (IOException e) {
                return null;
            }
        }
        ArrayList<String> out = new ArrayList<>();
        // readlink -f runs as root when root is available; a nonzero exit or no output gives null,
        // otherwise the first line is the resolved path.
        if (run("readlink -f -- " + quote(path), asRoot(), DEFAULT_TIMEOUT, out) != 0 || out.isEmpty()) {
            return null;
        }
        return out.get(0);
    }

    /**
     * Prints the mode string, link count, owner, group, size in bytes and modification time in
     * seconds since the epoch, separated by spaces; callers append the quoted name.
     */
    private static final String STAT = "stat -c '%A %h %U %G %s %Y' -- ";

    /**
     * One line "mode links owner group size mtime \"name\"" for the file, or null when it cannot be
     * read.
     */
    public static String lsEntry(String path) {
        ArrayList<String> out = new ArrayList<>();
        if (run(STAT + quote(path), asRoot(), DEFAULT_TIMEOUT, out) != 0 || out.isEmpty()) {
            return null;
        }
        // The name is the part after the last slash, or the whole path when there is none; for
        // /data/app/x.apk it is x.apk.
        String name = path.substring(path.lastIndexOf('/') + 1);
        return out.get(0) + " \"" + name + "\"";
    }

    /**
     * Lists a folder, one line per entry as lsEntry, links followed by " -> \"target\"". When the folder
     * cannot be read, the shell's error line ("No such file or directory", "Permission denied").
     */
    public static ArrayList<String> rootLs(String path, boolean root) {
        String q = quote(path);
        // Checks run in order: existence, folder, then entry. Each failure prints one line and
        // exits 1, which runCommand returns as the list's only line. When a pattern of .* *
        // matches nothing, the shell keeps it as literal text, which the -e/-L test then skips; .
        // and .. are skipped first. Links are described by stat without -L, so the line is about
        // the link itself, followed by its target.
        String script = "[ -e " + q + " ] || { echo " + q + "': No such file or directory'; exit 1; }\n"
                + "[ -d " + q + " ] || { echo 'Failed: '" + q + "' is not a folder'; exit 1; }\n"
                + "cd " + q + " 2>/dev/null || { echo " + q + "': Permission denied'; exit 1; }\n"
                + "for f in .* *; do\n"
                + "  [ \"$f\" = . ] || [ \"$f\" = .. ] && continue\n"
                + "  [ -e \"$f\" ] || [ -L \"$f\" ] || continue\n"
                + "  if [ -L \"$f\" ]; then\n"
                + "    echo \"$(" + STAT + "\"$f\") \\\"$f\\\" -> \\\"$(readlink -- \"$f\")\\\"\"\n"
                + "  else\n"
                + "    echo \"$(" + STAT + "\"$f\") \\\"$f\\\"\"\n"
                + "  fi\n"
                + "done\n";
        // Runs as root only when the caller asks for it and su is usable.
        return runCommand(script, root, DEFAULT_TIMEOUT);
    }

    /** 0 missing, 2 folder, 3 file, 4 block device, 5 character device, 6 pipe, 7 socket. */
    public static int getFileType(String path) {
        // Regular files and folders the app can see are answered without a shell; anything else
        // (hidden by permissions, or a device, pipe or socket) goes to stat -L, which follows
        // links.
        File f = new File(path);
        if (f.isDirectory()) return 2;
        if (f.isFile()) return 3;
        ArrayList<String> out = new ArrayList<>();
        if (run("stat -L -c %F -- " + quote(path), asRoot(), DEFAULT_TIMEOUT, out) != 0 || out.isEmpty()) {
            return 0;
        }
        // stat's %F text is matched by words, directory first; for example, block special file
        // gives 4 and character special file gives 5, and any text not matched gives 3.
        String type = out.get(0);
        if (type.contains("directory")) return 2;
        if (type.contains("block")) return 4;
        if (type.contains("character")) return 5;
        if (type.contains("fifo")) return 6;
        if (type.contains("socket")) return 7;
        return 3;
    }
}
