package app.core;

import androidx.core.view.OnApplyWindowInsetsListener;

/**
 * Applies window insets to a view (androidx OnApplyWindowInsetsListener).
 */
public interface InsetsListener extends OnApplyWindowInsetsListener {
}
