package app.core;

/** What a TypeFactory builds. */
public interface ScanResult {
}
