/*
 * Runs a command in a shell, as root or not, and gathers its output lines. Sessions are shared
 * through the static shellSlots map under the slots main and spare. The constructor takes main,
 * falls back to spare when main is busy, and opens a session when the slot is empty or dead.
 * execute tries a direct root run first, then writes to the chosen session under its lock.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lib3c.lib3c_root;

public final class ShellCommand {
	public String command;
	public final boolean root;
	public boolean busy;
	public final ArrayList output;
	public ShellSession shell;
	public static final HashMap shellSlots = new HashMap();

	/**
	 * Counts root shell openings since the last one that came up alive. From the sixth on,
	 * openings are only logged, and only a live shell resets the count.
	 */
	public static final AtomicInteger attemptCount = new AtomicInteger();

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}

	public final synchronized void openShell(String slot, boolean asRoot, boolean reuse) {
		this.shell = new ShellSession();

		// Reuse path: the new session only receives its slot name and the root flag is rechecked.
		// Nothing is opened or stored in shellSlots.
		if (reuse && !this.busy && asRoot && lib3c_root.isRootReusable()) {
			shell.slot = slot;
			lib3c_root.hasRoot = lib3c_root.checkRoot();
			return;
		}
		if (asRoot) {
			if (attemptCount.getAndIncrement() >= 5) {
				Log.w("3c.lib", "Max attempt to load SU shell reached - ");
			} else {
				Log.w("3c.lib", "Loading SU shell - " + this);
				lib3c_root.hasRoot = shell.open(slot, true);
				if (shell.isAlive()) {
					attemptCount.set(0);
				}
			}
		} else {
			shell.open(slot, false);
		}
		String key = slot + "_" + (asRoot ? "" : "");
		HashMap hashMap = shellSlots;
		synchronized (hashMap) {
			ShellSession shellSession = (ShellSession) hashMap.get(key);

			// A session still marked busy keeps its slot; otherwise the new one takes it.
			if ((shellSession == null || !shellSession.busy)) {
				hashMap.put(key, this.shell);
			} else {
				Log.w("3c.lib", "Not replacing busy shell for slot ".concat(key));
			}
		}
	}

	public ShellCommand(String command) {
		this(command, lib3c_root.hasRoot);
	}

	public ShellCommand(String command, boolean root) {
		this.output = new ArrayList();
		this.command = command;
		this.root = root;
		String mainKey = "main_" + (root ? "" : "");

		// The lookup and any opening happen under the map's lock, so two commands cannot open the
		// same slot at once.
		synchronized (shellSlots) {
			shell = (ShellSession) shellSlots.get(mainKey);
			if (shell == null || !shell.isAlive()) {
				openShell("main", root, true);
			} else if (this.shell.busy) {
				this.shell = (ShellSession) shellSlots.get("spare_" + (root ? "" : ""));
				if (this.shell == null || !this.shell.isAlive()) {
					openShell("spare", root, true);
				}
			}
		}
	}

	public final ShellCommand execute(int timeout) {
		if (!this.busy && this.root) {
			// try running the command directly first
			ArrayList shellResult = lib3c_root.runCommand(this.command, true, lib3c_root.DEFAULT_TIMEOUT);
			if (shellResult != null) {
				this.output.addAll(shellResult);
				this.command = null;
				return this;
			}
		}

		// run in the shared shell
		synchronized (this.shell) {
			ArrayList list = new ArrayList();
			try {
				if (this.command.length() > 0) {
					String str = this.command;
					// A trailing newline is added so the shell reads a complete line; an empty
					// command gets none.
					if (str.charAt(str.length() - 1) != '\n') {
						this.command += "\n";
					}
				}

				// reopen shell
				if (!this.shell.isAlive()) {
					openShell(this.shell.slot, this.root, false);
				}

				// run command
				if (this.shell.isAlive()) {
					this.shell.execute(timeout, this.command, list);
				}
				this.command = null;

				if (list.size() != 0) {
					synchronized (this.output) {
						this.output.addAll(list);
					}
				}
			} catch (Exception e) {
				String failedCommand = this.command;
				// Partial output of a command mentioning 3c.jar is kept, and other failures are
				// logged. Either way the session is closed and a failure line is added.
				if (failedCommand == null || !failedCommand.contains("3c.jar") || list.size() == 0) {
					Log.e("3c.lib", "Failed to run command (" + this.root + ")", e);
				} else {
					this.output.addAll(list);
				}
				this.shell.close();
				this.output.add("Failed to run command");
			}
			this.command = null;
			return this;
		}
	}

}
