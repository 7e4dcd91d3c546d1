/*
 * Static helpers over ViewCompat plus a shared weak map of per-view state; the private constructor
 * keeps the class from being instantiated.
 */
package app.core;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Per-view compat state and dispatch (ViewCompat).
 */
public final class ViewCompatState {
    /** State kept per view, dropped with the view. */
    public static final WeakHashMap<View, Object> viewState = new WeakHashMap<>();

    private ViewCompatState() {
    }

    /**
     * Offers a key event that nothing handled to the unhandled-key listeners; from API 28 the
     * platform does it, so this answers false.
     */
    public static boolean dispatchUnhandledKeyEvent(View root, KeyEvent event) {
        // A null root also answers false, meaning the event was not handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || root == null) {
            return false;
        }
        // Below API 28 the work is done by StringUtils.handleUnhandledKeyEvent.
        return StringUtils.handleUnhandledKeyEvent(root, event);
    }

    /**
     * Hands the content to the view's receivers; answers what was not consumed, null when all was.
     */
    public static ContentInfoCompat performReceiveContent(View view, ContentPayload payload) {
        // The payload is converted to a ContentInfoCompat before ViewCompat dispatches it.
        return ViewCompat.performReceiveContent(view, payload.toContentInfoCompat());
    }
}
