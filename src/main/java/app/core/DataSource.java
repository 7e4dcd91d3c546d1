package app.core;

/** Marker of a source of data. */
public interface DataSource {
}
