/*
 * Callback for the end of a purchases refresh: onSuccess acts by kind, and onFailure only logs.
 * For kind 3 the target is a settings activity. Its visible settings page is rebuilt on the UI
 * thread: a fresh fragment of the same class, with the same arguments and tag, replaces the old
 * one.
 */
package app.core;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Told when a refresh of the purchases ends. Kind 3: the settings screen rebuilds its current
 * page so that the locked marks follow the purchases. Anonymous subclasses override the two hooks.
 */
public class PermissionCallback {
    public final int kind;
    public final Object target;

    public PermissionCallback() {
        // Kind -1 matches no case, so onSuccess does nothing unless a subclass overrides it.
        this(-1, null);
    }

    public PermissionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onSuccess() {
        switch (kind) {
            case 3:
                final lib3c_ui_settings settings = (lib3c_ui_settings) target;
                if (!settings.isFinishing()) {
                    // The fragment work is posted to the UI thread, and reloadPage checks
                    // finishing again because the activity may finish in the meantime.
                    settings.runOnUiThread(() -> reloadPage(settings));
                }
                break;
            default:
                break;
        }
    }

    public void onFailure(Exception e) {
        Log.w("3c.inapps", "Failed to refresh purchases", e);
    }

    private static void reloadPage(lib3c_ui_settings settings) {
        FragmentManager fm = settings.getSupportFragmentManager();
        // Committing after the state has been saved would throw IllegalStateException, so the
        // reload is skipped instead.
        if (settings.isFinishing() || fm.isStateSaved()) {
            return;
        }
        Fragment page = fm.findFragmentById(R.id.settings_container);
        if (page == null) {
            return;
        }
        Fragment fresh = fm.getFragmentFactory().instantiate(settings.getClassLoader(), page.getClass().getName());
        // Reusing the arguments and the tag makes the new page match the old one, apart from its
        // fresh state.
        fresh.setArguments(page.getArguments());
        fm.beginTransaction().replace(R.id.settings_container, fresh, page.getTag()).commit();
    }
}
