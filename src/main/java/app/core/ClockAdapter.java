package app.core;

import android.os.SystemClock;

/**
 * A clock by kind: 14 reads wall time (milliseconds since the epoch), any other kind the time
 * since boot.
 */
public final class ClockAdapter {
    public final int kind;

    public ClockAdapter(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 14 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
