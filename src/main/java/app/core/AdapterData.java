package app.core;

/** Data of an installed mediation adapter. */
public final class AdapterData {
}
