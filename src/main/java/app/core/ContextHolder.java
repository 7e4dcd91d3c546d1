/*
 * Immutable holder of a single Context, fixed at construction and exposed as a public field.
 */
package app.core;

import android.content.Context;

/**
 * Holds a context (the application's) for a provider.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
