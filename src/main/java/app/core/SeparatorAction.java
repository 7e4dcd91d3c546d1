/*
 * PrivilegedAction that reads a system property chosen by kind; only kind 1, the line separator,
 * is defined, and any other kind throws when run.
 */
package app.core;

import java.security.PrivilegedAction;

/** Privileged reads, by kind: 1 the line separator. */
public final class SeparatorAction implements PrivilegedAction<Object> {
    public final int kind;

    public SeparatorAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object run() {
        switch (kind) {
            case 1:
                return System.getProperty("line.separator");
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
