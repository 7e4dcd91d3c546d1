package app.core;

/** A source node that a Converter turns into a value. */
public class SourceNode {
}
