package app.core;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {

    /**
     * Returns null while the view is detached and has no root insets. Otherwise the root insets
     * and root view bounds are copied into the implementation.
     */
    public static WindowInsetsCompat getWindowInsets(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        } else {
            WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, null);
            ViewInsetsImpl viewInsetsImpl = insets.impl;
            viewInsetsImpl.setRootWindowInsets(insets);
            viewInsetsImpl.copyRootViewBounds(view.getRootView());
            return insets;
        }
    }

    public static void setScrollIndicators(View view, int indicators, int mask) {
        view.setScrollIndicators(indicators, mask);
    }
}
