/*
 * Callback interface; implementers receive a colour value as an int.
 */
package app.core;

/** Told the colour the user picked. */
public interface ColorListener {
    void refreshShortcutList(int color);
}
