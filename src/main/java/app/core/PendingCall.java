/*
 * A Runnable whose action is chosen by kind, fixed at construction. Only kind 13 is handled; any
 * other kind fails with IllegalStateException when run, not when built.
 */
package app.core;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

/** Runnables by kind. 13: hands a WebView start-up result (second) to its callback (first). */
public final class PendingCall implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PendingCall(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            // The casts are checked only here, so objects of the wrong type fail with
            // ClassCastException when run.
            case 13:
                ((WebViewCompat.WebViewStartUpCallback) first).onSuccess((WebViewStartUpResult) second);
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
