package app.core;

/** A revision of a file, carried by a TaggedValue. */
public class FileRevision {
}
