/*
 * A single-method callback interface whose onSignOutComplete takes no arguments.
 */
package app.core;

public interface SignOutCallback {
    void onSignOutComplete();
}
