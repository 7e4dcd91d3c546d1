package app.core;

/** Base of the view wrappers. */
public abstract class ViewBase {
}
