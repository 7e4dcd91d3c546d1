package app.core;

/** What a TypeFactory reads a ScanResult from. */
public interface ScanMetadata {
}
