/*
 * Abstract callback told when a picker or dialog ends, with whether something was picked and the
 * values.
 */
package app.core;

/**
 * Result of a dialog or picker that hands back values (a picked URI, an edited favourite).
 * picked is false when the user cancelled; results holds the values otherwise.
 */
public abstract class PickerCallback {
    public abstract void onUriPicked(boolean picked, Object[] results);
}
